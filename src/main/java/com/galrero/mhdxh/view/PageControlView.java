package com.galrero.mhdxh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galrero.mhdxh.tools.ScrollLayout;

// SKELETON: replace with the real body
public class PageControlView extends LinearLayout {
    public PageControlView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void bindScrollLayout(ScrollLayout layout) { }
}
