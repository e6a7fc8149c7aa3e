package com.galrero.mhdxh.adapter;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Views of a moving-average parameter row. owner is the adapter that inflated it.
 */
final class ParamViewHolder
{
    TextView name;
    EditText valueEdit;
    TextView dayView;
    final ParamAdapter owner;

    ParamViewHolder(ParamAdapter adapter)
    {
        owner = adapter;
    }
}
