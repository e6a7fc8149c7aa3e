package com.galrero.mhdxh.ui.main_activity;

import android.view.View;
import android.widget.AdapterView;

// SKELETON: replace with the real body
final class MoreNewsItemClickListener implements AdapterView.OnItemClickListener {
    MoreNewsItemClickListener(HomeMesgMoreActivity a) { }
    public void onItemClick(AdapterView<?> p, View v, int pos, long id) { }
}
