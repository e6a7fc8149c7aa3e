/*
 * Feeds a QuoteCursor's rows into a list, one inflated row per position, showing six cursor
 * columns per row and striping the row background by position parity. The holder field is
 * overwritten on every getView call. Each newly inflated row's holder is appended to the public
 * items list, so items grows with the number of row views created, not with rowCount.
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
import com.galrero.mhdxh.tools.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public final class ChengjiaoAdapter extends BaseAdapter
{
    /**
     * Receives one holder per inflated view; recycled views add nothing.
     */
    public List items = new ArrayList();
    private ChengjiaoViewHolder holder = null;
    private QuoteCursor data;
    private Context context;

    public ChengjiaoAdapter(QuoteCursor quoteCursor, Context context)
    {
        data = quoteCursor;
        this.context = context;
    }

    public int getCount()
    {
        return data.rowCount;
    }

    /**
     * Repositions the shared cursor and returns the cursor object itself, so the result reflects
     * whichever row was moved to last.
     */
    public Object getItem(int i)
    {
        data.moveTo(i);
        return data;
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null)
        {
            synchronized (this)
            {
                holder = new ChengjiaoViewHolder(this);
                view = LayoutInflater.from(context).inflate(R.layout.trade_order_chengjiao_listview_item, null);
                holder.contractName = ((TextView) view.findViewById(R.id.chengjiao_heyuemingcheng));
                holder.buySell = ((TextView) view.findViewById(R.id.chengjiao_buysell));
                holder.openClose = ((TextView) view.findViewById(R.id.chengjiao_kaiping));
                holder.dealPrice = ((TextView) view.findViewById(R.id.chengjiao_chengjiaojiage));
                holder.dealQuantity = ((TextView) view.findViewById(R.id.chengjiao_chengjiaoliang));
                holder.dealTime = ((TextView) view.findViewById(R.id.chengjiao_shijian));
                holder.headerLayout = view.findViewById(R.id.lLayout_order_list_header_chengjiao);
                view.setTag(holder);
                items.add(holder);
            }
        } else
        {
            holder = (ChengjiaoViewHolder) view.getTag();
        }
        // When the position is past rowCount, the view keeps whatever text and color it had
        // before.
        if (i < getCount())
        {
            data.moveTo(i);
            String s = data.getString(64);
            holder.contractName.setText(s);
            s = data.getString(270);
            holder.buySell.setText(s);
            s = data.getString(118);
            holder.openClose.setText(s);
            s = data.getString(114);
            holder.dealPrice.setText(s);
            s = data.getString(113);
            holder.dealQuantity.setText(s);
            s = data.getString(116);
            holder.dealTime.setText(s);
            // Even positions take evenRowColor and odd ones oddRowColor, e.g. position 3 gets
            // oddRowColor; setting it on every bind keeps a recycled view from carrying its old
            // stripe.
            if (i % 2 == 0)
                holder.headerLayout.setBackgroundColor(ThemeColors.evenRowColor);
            else
                holder.headerLayout.setBackgroundColor(ThemeColors.oddRowColor);
        }
        return view;
    }
}
