package com.galrero.mhdxh.dragsort;

import android.graphics.Point;
import android.view.View;

/**
 * Makes the view that follows the finger while a list row is dragged.
 */
public interface FloatViewManager {
    View createFloatView(int position);

    void onDragMove(Point touch);

    void destroyFloatView(View floatView);
}
