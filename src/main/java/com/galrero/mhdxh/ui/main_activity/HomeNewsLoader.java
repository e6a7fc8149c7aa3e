package com.galrero.mhdxh.ui.main_activity;

import java.util.List;

// SKELETON: replace with the real body
final class HomeNewsLoader implements Runnable {
    HomeNewsLoader(HomeActivity a, String[] keys, List list) { }
    public void run() { }
}
