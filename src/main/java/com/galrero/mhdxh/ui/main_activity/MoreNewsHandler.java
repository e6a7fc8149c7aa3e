package com.galrero.mhdxh.ui.main_activity;

import android.os.Handler;

// SKELETON: replace with the real body
final class MoreNewsHandler extends Handler {
    MoreNewsHandler(HomeMesgMoreActivity a) { }
}
