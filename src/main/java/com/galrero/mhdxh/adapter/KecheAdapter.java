/*
 * Binds a QuoteCursor's rows to a list in which one row at a time can be selected; the selected
 * row is highlighted and shows an extra layout with a cancel control. setSelectedPosition only
 * stores the index, so the new state appears the next time getView binds the affected rows. Each
 * header gets a KecheRowClickListener built with this adapter and the row position. The selected
 * row's cancel control gets a KecheCancelClickListener built with the adapter, the position and
 * the row's holder.
 */
package com.galrero.mhdxh.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.data.table.QuoteCursor;
import com.galrero.mhdxh.tools.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public final class KecheAdapter extends BaseAdapter
{
    public List items = new ArrayList();
    private KecheViewHolder holder = null;
    /**
     * -1 means no row is selected, since getView compares it with non-negative positions.
     */
    int selectedPosition = -1;
    private QuoteCursor data;
    private Context context;
    Handler handler;

    public KecheAdapter(QuoteCursor quoteCursor, Context context, Handler handler)
    {
        data = quoteCursor;
        this.context = context;
        this.handler = handler;
    }

    /**
     * The change shows only when getView next runs for the affected rows.
     */
    public void setSelectedPosition(int i)
    {
        selectedPosition = i;
    }

    public int getCount()
    {
        return data.rowCount;
    }

    /**
     * Moves the shared cursor and returns the cursor itself, not a copy of the row.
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

    @Override
    public View getView(final int nPos, View view, ViewGroup viewgroup)
    {
        if (view == null)
        {
            synchronized (this)
            {
                holder = new KecheViewHolder(this);
                view = LayoutInflater.from(context).inflate(R.layout.trade_order_chedan_listview_item, null);
                holder.contractName = ((TextView) view.findViewById(R.id.keche_heyuemingcheng));
                holder.buySell = ((TextView) view.findViewById(R.id.keche_buysell));
                holder.openClose = ((TextView) view.findViewById(R.id.keche_kaiping));
                holder.entrustPrice = ((TextView) view.findViewById(R.id.keche_guadanjia));
                holder.remainingQuantity = ((TextView) view.findViewById(R.id.keche_shengyuhuoguadanliang));
                holder.expandLayout = (RelativeLayout) view.findViewById(R.id.xh_item_keche);
                holder.cancelButton = (TextView) view.findViewById(R.id.xh_keche);
                holder.headerLayout = view.findViewById(R.id.lLayout_order_list_header_keche);
                holder.checkedLayout = (LinearLayout) view.findViewById(R.id.oncheck_keche);
                view.setTag(holder);
                items.add(holder);
            }
        } else
        {
            holder = (KecheViewHolder) view.getTag();
        }
        // Positions past rowCount are left as the recycled view had them.
        if (nPos < getCount())
        {
            data.moveTo(nPos);
            String s = data.getString(64);
            holder.contractName.setText(s);
            s = data.getString(270);
            holder.buySell.setText(s);
            s = data.getString(118);
            holder.openClose.setText(s);
            // column 127 selects which of the two price columns is shown
            char priceFlag = data.getChar(127);
            // A flag of '0' or the NUL char selects column 129, and any other char selects 128;
            // e.g. '1' shows column 128.
            if ('0' != priceFlag && '\0' != priceFlag)
                s = data.getString(128);
            else
                s = data.getString(129);
            holder.entrustPrice.setText(s);
            s = data.getString(130);
            holder.remainingQuantity.setText(s);
            // A fresh listener is attached on every bind, so a recycled header reports its current
            // position rather than the one it was created for.
            holder.headerLayout.setOnClickListener(new KecheRowClickListener(this, nPos));
            if (selectedPosition == nPos)
            {
                holder.headerLayout.setBackgroundColor(ThemeColors.selectedRowColor);
                holder.contractName.setTextColor(ThemeColors.selectedTextColor);
                holder.buySell.setTextColor(ThemeColors.selectedTextColor);
                holder.openClose.setTextColor(ThemeColors.selectedTextColor);
                holder.entrustPrice.setTextColor(ThemeColors.selectedTextColor);
                holder.remainingQuantity.setTextColor(ThemeColors.selectedTextColor);
                holder.expandLayout.setVisibility(View.VISIBLE);
                holder.cancelButton.setOnClickListener(new KecheCancelClickListener(this, nPos, holder));
            } else
            {
                // Background, text colors and the extra layout's visibility are reset here,
                // because a recycled view may last have been the selected row; unselected rows
                // stripe by position parity.
                if (nPos % 2 == 0)
                    holder.headerLayout.setBackgroundColor(ThemeColors.evenRowColor);
                else
                    holder.headerLayout.setBackgroundColor(ThemeColors.oddRowColor);
                holder.contractName.setTextColor(ThemeColors.normalTextColor);
                holder.buySell.setTextColor(ThemeColors.normalTextColor);
                holder.openClose.setTextColor(ThemeColors.normalTextColor);
                holder.entrustPrice.setTextColor(ThemeColors.normalTextColor);
                holder.remainingQuantity.setTextColor(ThemeColors.normalTextColor);
                holder.expandLayout.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
