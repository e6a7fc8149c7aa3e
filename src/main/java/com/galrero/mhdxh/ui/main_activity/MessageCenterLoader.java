package com.galrero.mhdxh.ui.main_activity;


// SKELETON: replace with the real body
final class MessageCenterLoader implements Runnable {
    MessageCenterLoader(HomeMesgMoreActivity a) { }
    public void run() { }
}
