package com.galrero.mhdxh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

// SKELETON: replace with the real body
public final class NewsListAdapter extends BaseAdapter {
    public NewsListAdapter(Context context, List list, boolean home) { }
    public int getCount() { return 0; }
    public Object getItem(int i) { return null; }
    public long getItemId(int i) { return i; }
    public View getView(int i, View v, ViewGroup g) { return v; }
}
