/*
 * Shows one page of the home menu list in a grid, each cell's text being the first string of its
 * StringTriple.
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

import java.util.ArrayList;
import java.util.List;

/**
 * The home menu entries of one page, eight a page: an icon over the label.
 */
public final class HomeGridAdapter extends BaseAdapter
{
    public static final int PAGE_SIZE = 8;
    private final LayoutInflater inflater;
    private final List items;

    public HomeGridAdapter(Context context, List list, int page)
    {
        inflater = LayoutInflater.from(context);
        // Clamping both ends to the list size makes a page past the end empty rather than failing:
        // with 10 entries, page 1 holds entries 8 and 9 and page 2 holds none.
        int from = Math.min(page * PAGE_SIZE, list.size());
        // The slice is copied because subList is only a view of the caller's list.
        items = new ArrayList(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int i)
    {
        return items.get(i);
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null)
        {
            // Only a fresh cell is inflated; either way the root view is cast to TextView, so the
            // layout's root must be one.
            view = inflater.inflate(R.layout.home_grid_item, viewgroup, false);
        }
        ((TextView) view).setText(((StringTriple) items.get(i)).first);
        return view;
    }
}
