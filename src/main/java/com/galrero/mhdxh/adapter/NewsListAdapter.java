/*
 * Binds a list of StringTriple news items to rows of news_list_item, one row for each item.
 */
package com.galrero.mhdxh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.model.StringTriple;

import java.util.List;

/**
 * News rows: the title (second) and the date (third) of each StringTriple, whose first is the news
 * id. On the home page the date is left out.
 */
public final class NewsListAdapter extends BaseAdapter
{
    /**
     * Kept by reference, not copied, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    private List list;
    /**
     * Fixed for the adapter's life, so every row hides or shows its date the same way.
     */
    private boolean home;
    private LayoutInflater inflater;

    public NewsListAdapter(Context context, List list, boolean home)
    {
        super();
        this.list = list;
        this.home = home;
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        return list.size();
    }

    public Object getItem(int i)
    {
        return list.get(i);
    }

    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null)
        {
            // Only a fresh row is inflated; a recycled one is refilled, so every field is set on
            // each call.
            view = inflater.inflate(R.layout.news_list_item, viewgroup, false);
        }
        StringTriple item = (StringTriple) list.get(i);
        ((TextView) view.findViewById(R.id.tv_news_title)).setText(item.second);
        TextView date = (TextView) view.findViewById(R.id.tv_news_date);
        date.setText(item.third);
        // GONE rather than INVISIBLE, so the hidden date takes no room in the row.
        date.setVisibility(home ? View.GONE : View.VISIBLE);
        return view;
    }
}
