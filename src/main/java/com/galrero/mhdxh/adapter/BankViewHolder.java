package com.galrero.mhdxh.adapter;

import android.widget.TextView;

/**
 * Views of a bank transfer row. owner is the adapter that inflated it.
 */
final class BankViewHolder
{
    TextView bankName;
    TextView transferAmount;
    TextView bankBalance;
    TextView transferType;
    TextView transferStatus;
    final BankQueryAdapter owner;

    BankViewHolder(BankQueryAdapter adapter)
    {
        owner = adapter;
    }
}
