/*
 * Draws one dot per child of a ScrollLayout, with the current screen's dot as page_dot_on and the
 * others as page_dot_off. bindScrollLayout rebuilds the dots, registers the view as the layout's
 * screen listener and marks the current screen at once. Each later screen change redraws every
 * dot.
 */
package com.galrero.mhdxh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.tools.ScrollLayout;

/**
 * One dot per page of a ScrollLayout, the current page's dot marked.
 */
public class PageControlView extends LinearLayout implements ScrollLayout.OnScreenChangeListener {

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindScrollLayout(ScrollLayout layout) {
        // The dot count is fixed at bind time, so a layout that gains a page must be bound again;
        // removing the old dots first keeps them from piling up.
        removeAllViews();
        for (int i = 0; i < layout.getChildCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(4, 0, 4, 0);
            addView(dot);
        }
        layout.setOnScreenChangeListener(this);
        onScreenChange(layout.getCurrentScreen());
    }

    @Override
    public void onScreenChange(int page) {
        // A page outside 0 to childCount-1 leaves every dot off.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(
                    i == page ? R.drawable.page_dot_on : R.drawable.page_dot_off);
        }
    }
}
