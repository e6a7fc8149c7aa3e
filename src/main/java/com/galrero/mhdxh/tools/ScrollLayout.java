/*
 * A horizontal pager: every child gets the group's own size and is laid out one width further
 * right, and the scroll offset picks the page shown. setToScreen jumps to a page, while
 * snapToScreen animates there through the Scroller, which computeScroll advances on each redraw;
 * both clamp the page and notify the listener. A sideways drag past the touch slop is intercepted,
 * followed with scrollBy, and on release snapped to the nearest page.
 */
package com.galrero.mhdxh.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, one page per width; a horizontal drag moves between pages and
 * snaps to the nearest one.
 */
public class ScrollLayout extends ViewGroup {
    public interface OnScreenChangeListener {
        void onScreenChange(int page);
    }

    private final Scroller scroller;
    private final int touchSlop;
    private OnScreenChangeListener listener;
    /**
     * Index of the chosen page; clamp keeps it at 0 or above.
     */
    private int currentScreen;
    private float lastX;
    /**
     * True once this group has taken the gesture from its children.
     */
    private boolean dragging;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans x from i*width to (i+1)*width, so with width 480 page 2 starts at 960.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // The offset is reset only when no animation runs, so a layout pass does not cut a snap
        // short.
        if (scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    /** Shows the page at once. */
    public void setToScreen(int page) {
        // Stops any running snap first; otherwise computeScroll would keep moving away from the
        // page just set.
        scroller.forceFinished(true);
        currentScreen = clamp(page);
        scrollTo(currentScreen * getWidth(), 0);
        notifyScreen();
    }

    /** Scrolls smoothly to the page. */
    public void snapToScreen(int page) {
        currentScreen = clamp(page);
        int dx = currentScreen * getWidth() - getScrollX();
        // The duration is twice the distance: 300 px takes 600 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
        invalidate();
        notifyScreen();
    }

    private int clamp(int page) {
        // With no children min gives -1 and max raises it to 0.
        return Math.max(0, Math.min(page, getChildCount() - 1));
    }

    private void notifyScreen() {
        if (listener != null) {
            listener.onScreenChange(currentScreen);
        }
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame moves to the current position and requests another
        // redraw, which calls this method again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = ev.getX();
            // A touch-down during a running snap is intercepted at once, so the moving page can be
            // caught.
            dragging = !scroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(ev.getX() - lastX) > touchSlop) {
                dragging = true;
            }
            break;
        default:
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            lastX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            // Content moves against the finger: a 20 px drag left (lastX - x = 20) scrolls 20 px
            // toward the next page.
            scrollBy((int) (lastX - x), 0);
            lastX = x;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Kept at 1 or more so the division cannot be by zero before layout.
            int width = Math.max(getWidth(), 1);
            // Rounds to the nearest page: with width 480, scrollX 700 gives (700+240)/480 = 1 and
            // 730 gives 2.
            snapToScreen((getScrollX() + width / 2) / width);
            dragging = false;
            break;
        default:
            break;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }
}
