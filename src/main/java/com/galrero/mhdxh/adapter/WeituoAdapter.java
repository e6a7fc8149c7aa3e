/*
 * Binds a QuoteCursor's rows to wide rows of nine columns that are sized from the screen width,
 * striped by position parity and kept at the same horizontal scroll offset as the rest of the
 * list. The constructor derives a total row width, itemWidth. Each column takes weight/designWidth
 * of that width, and the nine weights add up to exactly 1191. Column widths are applied once per
 * inflated view, while the scroll offset and the cursor values are refreshed on every getView.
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
import com.galrero.mhdxh.tools.ProfitUtils;
import com.galrero.mhdxh.tools.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public final class WeituoAdapter extends BaseAdapter
{
    public List items = new ArrayList();
    private WeituoViewHolder holder = null;
    private QuoteCursor data;
    private Context context;
    private int screenWidth;
    /**
     * Denominator for the column shares; it equals the sum of the nine weights 216, 197, 82, 82,
     * 140, 140, 82, 82 and 170.
     */
    int designWidth;
    private int itemWidth;

    public WeituoAdapter(QuoteCursor quoteCursor, Context context)
    {
        data = quoteCursor;
        this.context = context;
        screenWidth = ProfitUtils.getDisplayMetrics(context).widthPixels;
        this.designWidth = 1191;
        // E.g. a 1080-pixel screen gives 1080 * 1191 / 719 = 1788 pixels, roughly 1.66 screen
        // widths, so the full row is wider than the screen.
        itemWidth = screenWidth * designWidth / 719;
    }

    public int getCount()
    {
        return data.rowCount;
    }

    /**
     * Moves the shared cursor and returns it, so two calls to getItem yield the same object
     * positioned at the later row.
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
        ViewGroup.LayoutParams layoutparams;
        if (view == null)
        {
            synchronized (this)
            {
                holder = new WeituoViewHolder(this);
                view = LayoutInflater.from(context).inflate(R.layout.trade_order_weituo_listview_item, null);
                holder.contractName = ((TextView) view.findViewById(R.id.weituo_heyuemingcheng));
                layoutparams = holder.contractName.getLayoutParams();
                // With itemWidth 1788, the contract column gets 1788 * 216 / 1191 = 324 px;
                // multiplying before dividing keeps the integer result close to the exact share.
                layoutparams.width = itemWidth * 216 / designWidth;
                holder.contractName.setLayoutParams(layoutparams);
                holder.status = ((TextView) view.findViewById(R.id.weituo_zhuangtai));
                layoutparams = holder.status.getLayoutParams();
                layoutparams.width = itemWidth * 197 / designWidth;
                holder.status.setLayoutParams(layoutparams);
                holder.buySell = ((TextView) view.findViewById(R.id.weituo_buysell));
                layoutparams = holder.buySell.getLayoutParams();
                layoutparams.width = itemWidth * 82 / designWidth;
                holder.buySell.setLayoutParams(layoutparams);
                holder.openClose = ((TextView) view.findViewById(R.id.weituo_kaiping));
                layoutparams = holder.openClose.getLayoutParams();
                layoutparams.width = itemWidth * 82 / designWidth;
                holder.openClose.setLayoutParams(layoutparams);
                holder.entrustPrice = ((TextView) view.findViewById(R.id.weituo_weituojia));
                layoutparams = holder.entrustPrice.getLayoutParams();
                layoutparams.width = itemWidth * 140 / designWidth;
                holder.entrustPrice.setLayoutParams(layoutparams);
                holder.entrustQuantity = ((TextView) view.findViewById(R.id.weituo_weituoliang));
                layoutparams = holder.entrustQuantity.getLayoutParams();
                layoutparams.width = itemWidth * 140 / designWidth;
                holder.entrustQuantity.setLayoutParams(layoutparams);
                holder.dealQuantity = ((TextView) view.findViewById(R.id.weituo_chengjiao));
                layoutparams = holder.dealQuantity.getLayoutParams();
                layoutparams.width = itemWidth * 82 / designWidth;
                holder.dealQuantity.setLayoutParams(layoutparams);
                holder.cancelQuantity = ((TextView) view.findViewById(R.id.weituo_chedan));
                layoutparams = holder.cancelQuantity.getLayoutParams();
                layoutparams.width = itemWidth * 82 / designWidth;
                holder.cancelQuantity.setLayoutParams(layoutparams);
                holder.entrustTime = ((TextView) view.findViewById(R.id.weituo_weituoshijian));
                layoutparams = holder.entrustTime.getLayoutParams();
                layoutparams.width = itemWidth * 170 / designWidth;
                holder.entrustTime.setLayoutParams(layoutparams);
                holder.headerLayout = view.findViewById(R.id.lLayout_order_list_header_weituo);
                view.setTag(holder);
                items.add(holder);  //add到holder链表中
            }
        } else
        {
            holder = (WeituoViewHolder) view.getTag();
        }
        // keep the horizontal scroll position in step with the last visible row
        if (viewgroup != null && viewgroup.getChildCount() > 0)
        {
            // The parent's last child serves as a reference row. Its first child's horizontal
            // scroll offset is copied onto this row's first child, so a newly bound row lines up
            // with the rows already on screen.
            viewgroup = (ViewGroup) viewgroup.getChildAt(viewgroup.getChildCount() - 1);
            if (viewgroup != null && viewgroup.getChildCount() > 0)
            {
                int scrollX = viewgroup.getChildAt(0).getScrollX();
                // Both the reference row and this row's root are cast to ViewGroup and their first
                // child is scrolled; scrollTo runs only when the two offsets differ.
                if (scrollX != ((ViewGroup) view).getChildAt(0).getScrollX())
                    ((ViewGroup) view).getChildAt(0).scrollTo(scrollX, 0);
            }
        }
        // Positions past rowCount are returned unchanged, keeping whatever a recycled view showed.
        if (i < getCount())
        {
            data.moveTo(i);
            String s = data.getString(64);
            holder.contractName.setText(s);
            s = data.getString(157);
            holder.status.setText(s);
            s = data.getString(270);
            holder.buySell.setText(s);
            s = data.getString(118);
            holder.openClose.setText(s);
            // column 127 selects which of the two price columns is shown
            char c = data.getChar(127);
            // '0' or NUL picks column 129, and anything else picks column 128; e.g. '2' shows
            // column 128.
            if ('0' != c && '\0' != c)
                s = data.getString(128);
            else
                s = data.getString(129);
            holder.entrustPrice.setText(s);
            s = data.getString(130);
            holder.entrustQuantity.setText(s);
            s = data.getString(113);
            holder.dealQuantity.setText(s);
            s = data.getString(158);
            holder.cancelQuantity.setText(s);
            s = data.getString(159);
            holder.entrustTime.setText(s);
            // Parity striping, e.g. position 4 gets evenRowColor; it is reapplied on every bind
            // because views are recycled across positions.
            if (i % 2 == 0)
                holder.headerLayout.setBackgroundColor(ThemeColors.evenRowColor);
            else
                holder.headerLayout.setBackgroundColor(ThemeColors.oddRowColor);
        }
        return view;
    }
}
