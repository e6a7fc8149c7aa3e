/*
 * Holds the nine text views and header of one WeituoAdapter row, set as the row's tag so recycled
 * rows skip findViewById.
 */
package com.galrero.mhdxh.adapter;

import android.view.View;
import android.widget.TextView;

final class WeituoViewHolder
{
    TextView contractName;
    TextView status;
    TextView buySell;
    TextView openClose;
    TextView entrustPrice;
    TextView entrustQuantity;
    TextView dealQuantity;
    TextView cancelQuantity;
    TextView entrustTime;
    View headerLayout;
    final WeituoAdapter owner;

    WeituoViewHolder(WeituoAdapter weituo)
    {
        owner = weituo;
    }
}
