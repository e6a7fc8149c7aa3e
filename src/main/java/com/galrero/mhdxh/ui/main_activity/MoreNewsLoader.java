package com.galrero.mhdxh.ui.main_activity;

import java.util.List;

// SKELETON: replace with the real body
final class MoreNewsLoader implements Runnable {
    MoreNewsLoader(HomeMesgMoreActivity a, String[] keys, List list) { }
    public void run() { }
}
