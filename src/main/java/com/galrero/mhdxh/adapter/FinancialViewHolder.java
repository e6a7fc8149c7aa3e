/*
 * Caches the name and price views of one financial-details row, kept as the row view's tag.
 */
package com.galrero.mhdxh.adapter;

import android.widget.TextView;

final class FinancialViewHolder
{
    TextView name;
    TextView price;
    final FinancialDetailsAdapter owner;

    FinancialViewHolder(FinancialDetailsAdapter fadapter)
    {
        owner = fadapter;
    }
}
