package com.galrero.mhdxh.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

// SKELETON: replace with the real body
public class ScrollLayout extends ViewGroup {
    public ScrollLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    protected void onLayout(boolean changed, int l, int t, int r, int b) { }
    public void setToScreen(int page) { }
}
