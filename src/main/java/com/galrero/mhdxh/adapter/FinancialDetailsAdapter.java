/*
 * Lists TradeRecord entries, showing each record's name next to a value read from a copy of the
 * financial details. On every getView the data center copies its current details into the
 * adapter's own QuoteCursor, and the record's two column ids choose which field to read. Each
 * bound row therefore reflects the details at the moment it was bound. Rows with no data show
 * "--".
 */
package com.galrero.mhdxh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.data.table.QuoteCursor;
import com.galrero.mhdxh.data.table.TradeRecord;

import java.util.ArrayList;
import java.util.List;

public final class FinancialDetailsAdapter extends BaseAdapter
{
    public List items = new ArrayList();
    private FinancialViewHolder holder = null;
    private List rows;
    private Context context;
    /**
     * Allocated once in the constructor and refilled on each getView rather than replaced.
     */
    private QuoteCursor cache;

    public FinancialDetailsAdapter(List list, Context context)
    {
        rows = list;
        this.context = context;
        cache = new QuoteCursor();
    }

    public int getCount()
    {
        return rows.size();
    }

    public Object getItem(int i)
    {
        return rows.get(i);
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        char buffer[];
        String s;
        if (view == null)
            synchronized (this)
            {
                holder = new FinancialViewHolder(this);
                view = LayoutInflater.from(context).inflate(R.layout.xh_trade_financial_details, null);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.price = (TextView) view.findViewById(R.id.price);
                view.setTag(holder);
                items.add(holder);  //add到holder链表中
            }
        else
            holder = (FinancialViewHolder) view.getTag();

        holder.name.setText(((TradeRecord) rows.get(i)).name);

        MyApp.getInstance().dataCenter.copyFinancialDetails(cache);   //在外部给cache赋值
        if (cache != null)
            if (cache.rowCount > 0)
            {
                // columnIds[0] is the preferred field and columnIds[1] the fallback, so each
                // record must carry at least two ids.
                int j = ((TradeRecord) rows.get(i)).columnIds[0];
                int k = ((TradeRecord) rows.get(i)).columnIds[1];
                if (cache.fieldStore != null)
                {
                    // fall back to the second column when the first is empty
                    buffer = new char[4096];
                    // readField fills at most buffer.length chars, and its return value is used as
                    // the text length; e.g. a return of 6 yields the first six chars of the
                    // buffer.
                    int l = cache.fieldStore.readField(j, buffer, buffer.length);
                    if (l <= 0)
                        l = cache.fieldStore.readField(k, buffer, buffer.length);
                    s = new String(buffer, 0, l);
                } else
                {
                    s = "";
                }

                // An empty result or a missing fieldStore falls through to the "--" placeholder,
                // the same text shown when the cache has no rows.
                if (!s.isEmpty())
                    holder.price.setText(s);
                else
                    holder.price.setText("--");
            } else
            {
                holder.price.setText("--");
            }
        else
            holder.price.setText("--");
        return view;
    }
}
