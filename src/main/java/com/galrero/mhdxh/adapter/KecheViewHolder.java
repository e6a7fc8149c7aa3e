package com.galrero.mhdxh.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of a cancellable order row. owner is the adapter that inflated it.
 */
final class KecheViewHolder
{
    TextView contractName;
    TextView buySell;
    TextView openClose;
    TextView entrustPrice;
    TextView remainingQuantity;
    RelativeLayout expandLayout;
    TextView cancelButton;
    View headerLayout;
    LinearLayout checkedLayout;
    final KecheAdapter owner;

    KecheViewHolder(KecheAdapter adapter)
    {
        owner = adapter;
    }
}
