package com.galrero.mhdxh.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Views of a filled order row. owner is the adapter that inflated it.
 */
final class ChengjiaoViewHolder
{
    TextView contractName;
    TextView buySell;
    TextView openClose;
    TextView dealPrice;
    TextView dealQuantity;
    TextView dealTime;
    View headerLayout;
    final ChengjiaoAdapter owner;

    ChengjiaoViewHolder(ChengjiaoAdapter adapter)
    {
        owner = adapter;
    }
}
