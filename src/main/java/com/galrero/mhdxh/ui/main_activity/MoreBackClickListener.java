package com.galrero.mhdxh.ui.main_activity;

import android.view.View;

// SKELETON: replace with the real body
final class MoreBackClickListener implements View.OnClickListener {
    MoreBackClickListener(HomeMesgMoreActivity a) { }
    public void onClick(View v) { }
}
