/*
 * Presents each row of a QuoteCursor as one list item with five text fields: getCount reads the
 * cursor's rowCount, and getView moves the cursor to the requested position and copies five
 * columns into a recycled row view. The cursor is shared state, since getItem and getView both
 * reposition it. getItem returns the cursor itself rather than a per-row object, so its current
 * row is whichever position was moved to last.
 */
package com.galrero.mhdxh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.data.table.QuoteCursor;

public final class BankQueryAdapter extends BaseAdapter
{
    private QuoteCursor data;
    /**
     * Created once in the constructor and reused for every row inflation.
     */
    private LayoutInflater inflater = null;

    public BankQueryAdapter(Context context, QuoteCursor quoteCursor)
    {
        super();
        this.data = quoteCursor;
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        return data.rowCount;
    }

    public Object getItem(int i)
    {
        data.moveTo(i);
        return data;
    }

    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A new holder is built only when the list has no view to recycle; otherwise the holder
        // stored as the view's tag is reused, which avoids repeating the five findViewById
        // lookups.
        BankViewHolder bankViewHolder = null;
        if (view == null)
        {
            synchronized (this)
            {
                view = inflater.inflate(R.layout.bank_query_listview_item, null);
                bankViewHolder = new BankViewHolder(this);
                bankViewHolder.bankName = ((TextView) view.findViewById(R.id.tv_bankname));
                bankViewHolder.transferAmount = ((TextView) view.findViewById(R.id.tv_zzje));
                bankViewHolder.bankBalance = ((TextView) view.findViewById(R.id.tv_yhye));
                bankViewHolder.transferType = ((TextView) view.findViewById(R.id.tv_zzlx));
                bankViewHolder.transferStatus = ((TextView) view.findViewById(R.id.tv_zzzt));
                view.setTag(bankViewHolder);
            }
        } else
        {
            bankViewHolder = (BankViewHolder) view.getTag();
        }
        if (i < data.rowCount)
        {
            data.moveTo(i);
            // column ids of the bank transfer query table
            String s = this.data.getString(216);
            bankViewHolder.bankName.setText(s);
            s = this.data.getString(220);
            bankViewHolder.transferAmount.setText(s);
            s = this.data.getString(224);
            bankViewHolder.bankBalance.setText(s);
            s = this.data.getString(207);
            bankViewHolder.transferType.setText(s);
            s = this.data.getString(211);
            bankViewHolder.transferStatus.setText(s);
        } else
        {
            // Positions at or past rowCount get blank text, so a recycled view cannot keep showing
            // an earlier row's values.
            bankViewHolder.bankName.setText("");
            bankViewHolder.transferAmount.setText("");
            bankViewHolder.bankBalance.setText("");
            bankViewHolder.transferType.setText("");
            bankViewHolder.transferStatus.setText("");
        }

        return view;
    }
}
