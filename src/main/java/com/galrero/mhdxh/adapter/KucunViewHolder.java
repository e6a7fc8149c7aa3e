package com.galrero.mhdxh.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Views of a holdings row. owner is the adapter that inflated it.
 */
final class KucunViewHolder
{
    TextView name;
    TextView code;
    TextView totalStock;
    TextView availableStock;
    TextView substituteStock;
    TextView buyInQuantity;
    TextView buyOutQuantity;
    TextView pledgedStock;
    TextView frozenStock;
    TextView averagePrice;
    View headerLayout;
    final KucunAdapter owner;

    KucunViewHolder(KucunAdapter adapter)
    {
        owner = adapter;
    }
}
