package com.galrero.mhdxh.ui.main_activity;

import android.content.DialogInterface;

// SKELETON: replace with the real body
final class IgnoreUpdateListener implements DialogInterface.OnClickListener {
    IgnoreUpdateListener(HomeActivity a) { }
    public void onClick(DialogInterface dialog, int which) { }
}
