/*
 * Shows a QuoteCursor's rows as wide rows of ten columns whose pixel widths are scaled from the
 * screen width. The constructor turns the screen width into a total row width, itemWidth, and each
 * column takes a fixed share of that total out of designWidth. The shares are two of 230 and eight
 * of 163, which add up to exactly 1764, so together the columns span about itemWidth. Widths are
 * set once when a row is inflated, while the cursor values are rebound on every getView.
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

import java.util.ArrayList;
import java.util.List;

public final class KucunAdapter extends BaseAdapter
{
    public List items = new ArrayList();
    private KucunViewHolder holder = null;
    private QuoteCursor data;
    private Context context;
    private int screenWidth;
    /**
     * The denominator for every column share; it equals the sum of the ten column weights used in
     * getView.
     */
    int designWidth;
    private int itemWidth;

    public KucunAdapter(QuoteCursor quoteCursor, Context context)
    {
        data = quoteCursor;
        this.context = context;
        screenWidth = ProfitUtils.getDisplayMetrics(context).widthPixels;
        this.designWidth = 1764;
        // Multiplying before dividing keeps integer precision; e.g. a 1080-pixel screen gives 1080
        // * 1764 / 717 = 2657, about 2.46 screen widths, so the full row is wider than the
        // display.
        itemWidth = screenWidth * designWidth / 717;
    }

    public int getCount()
    {
        return data.rowCount;
    }

    /**
     * Repositions the shared cursor and returns the cursor object itself.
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
                holder = new KucunViewHolder(this);
                view = LayoutInflater.from(context).inflate(R.layout.xh_trade_kuncun, null);
                holder.name = (TextView) view.findViewById(R.id.pzmingcheng);
                layoutparams = holder.name.getLayoutParams();
                // Each width is itemWidth * weight / designWidth, which comes to roughly
                // screenWidth * weight / 717; with itemWidth 2657 this gives 346 px for a 230
                // column and 245 px for a 163 column.
                layoutparams.width = itemWidth * 230 / designWidth;
                holder.name.setLayoutParams(layoutparams);
                holder.code = (TextView) view.findViewById(R.id.pzdaima);
                layoutparams = holder.code.getLayoutParams();
                layoutparams.width = itemWidth * 163 / designWidth;
                holder.code.setLayoutParams(layoutparams);
                holder.totalStock = (TextView) view.findViewById(R.id.kucunzongliang);
                layoutparams = holder.totalStock.getLayoutParams();
                layoutparams.width = itemWidth * 163 / designWidth;
                holder.totalStock.setLayoutParams(layoutparams);
                holder.availableStock = (TextView) view.findViewById(R.id.keyongkucun);
                layoutparams = holder.availableStock.getLayoutParams();
                layoutparams.width = itemWidth * 163 / designWidth;
                holder.availableStock.setLayoutParams(layoutparams);
                holder.substituteStock = (TextView) view.findViewById(R.id.daitikucun);
                layoutparams = holder.substituteStock.getLayoutParams();
                layoutparams.width = itemWidth * 163 / designWidth;
                holder.substituteStock.setLayoutParams(layoutparams);
                holder.buyInQuantity = (TextView) view.findViewById(R.id.jinmairuliang);
                layoutparams = holder.buyInQuantity.getLayoutParams();
                layoutparams.width = itemWidth * 163 / designWidth;
                holder.buyInQuantity.setLayoutParams(layoutparams);
                holder.buyOutQuantity = (TextView) view.findViewById(R.id.jinmaichuliang);
                layoutparams = holder.buyOutQuantity.getLayoutParams();
                layoutparams.width = itemWidth * 163 / designWidth;
                holder.buyOutQuantity.setLayoutParams(layoutparams);
                holder.pledgedStock = (TextView) view.findViewById(R.id.zhiyakucun);
                layoutparams = holder.pledgedStock.getLayoutParams();
                layoutparams.width = itemWidth * 163 / designWidth;
                holder.pledgedStock.setLayoutParams(layoutparams);
                holder.frozenStock = (TextView) view.findViewById(R.id.dongjiekucun);
                layoutparams = holder.frozenStock.getLayoutParams();
                layoutparams.width = itemWidth * 230 / designWidth;
                holder.frozenStock.setLayoutParams(layoutparams);
                holder.averagePrice = (TextView) view.findViewById(R.id.kucunjunjia);
                layoutparams = holder.averagePrice.getLayoutParams();
                layoutparams.width = itemWidth * 163 / designWidth;
                holder.averagePrice.setLayoutParams(layoutparams);
                holder.headerLayout = view.findViewById(R.id.lLayout_order_list_header_weituo);
                view.setTag(holder);
                // Every inflated row's holder is appended, so items tracks created views rather
                // than data rows.
                items.add(holder);
            }
        } else
        {
            holder = (KucunViewHolder) view.getTag();
        }
        // The guard checks rowCount rather than the position, so positions must stay below
        // rowCount; when rowCount is 0 the view is returned without rebinding.
        if (data != null && data.rowCount > 0)
        {
            data.moveTo(i);
            String s = data.getString(365);
            holder.name.setText(s);
            s = data.getString(364);
            holder.code.setText(s);
            s = data.getString(366);
            holder.totalStock.setText(s);
            s = data.getString(367);
            holder.availableStock.setText(s);
            s = data.getString(368);
            holder.substituteStock.setText(s);
            s = data.getString(369);
            holder.buyInQuantity.setText(s);
            s = data.getString(370);
            holder.buyOutQuantity.setText(s);
            s = data.getString(377);
            holder.pledgedStock.setText(s);
            s = data.getString(378);
            holder.frozenStock.setText(s);
            s = data.getString(381);
            holder.averagePrice.setText(s);
        }
        return view;
    }
}
