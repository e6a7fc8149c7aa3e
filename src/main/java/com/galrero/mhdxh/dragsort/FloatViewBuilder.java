/*
 * Builds the floating image shown while a ListView row is dragged. It snapshots the visible row's
 * drawing cache into a bitmap and shows it in an ImageView, with a centered TextView layered above
 * it, inside a FrameLayout that is returned to the caller. The container views are kept in fields
 * and reused from one drag to the next. destroyFloatView recycles the bitmap and empties the
 * containers so that the next createFloatView can add the same children again. onDragMove does
 * nothing.
 */
package com.galrero.mhdxh.dragsort;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;

public class FloatViewBuilder implements FloatViewManager {

    private FrameLayout floatContainer;
    private LinearLayout centerLayout;
    private ImageView shadowImage;
    private TextView hintText;
    private ListView listView;
    private Bitmap shadowBitmap;
    int backgroundColor = Color.BLACK;


    public FloatViewBuilder(ListView listView) {
        this.listView = listView;
    }

    /**
     * 创建一个DragView
     *
     * @param position 数据item的position，不含ListView的header数量
     */
    @Override
    public final View createFloatView(int position) {
        // Maps the data position to a child index. For example, with 2 headers, position 5 and
        // first visible position 3, this gives child 4. Rows that are off screen give null, which
        // the caller receives unchanged.
        View itemView = listView.getChildAt(listView.getHeaderViewsCount() + position
                - listView.getFirstVisiblePosition());
        if (itemView == null) {
            return null;
        }
        // Clears the pressed state so the snapshot does not capture the touch highlight.
        itemView.setPressed(false);

        itemView.findViewById(R.id.headEditActivity_text);

        itemView.setDrawingCacheEnabled(true);
        // The bitmap is made while the cache is enabled, because the cache is released as soon as
        // it is disabled on the next line.
        shadowBitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        itemView.setDrawingCacheEnabled(false);

        if (floatContainer == null) {
            floatContainer = new FrameLayout(listView.getContext());
        }
        if (centerLayout == null) {
            centerLayout = new LinearLayout(listView.getContext());
        }
        if (hintText == null) {
            hintText = new TextView(listView.getContext());
        }
        // The hint layer is sized exactly like the row, so it covers the snapshot.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(itemView.getWidth(),itemView.getHeight());
        centerLayout.setLayoutParams(lp);
        centerLayout.setGravity(Gravity.CENTER);
        centerLayout.addView(hintText);
        if (shadowImage == null) {
            shadowImage = new ImageView(listView.getContext());
        }

        shadowImage.setBackgroundColor(backgroundColor);
        shadowImage.setPadding(0, 0, 0, 0);
        shadowImage.setImageBitmap(shadowBitmap);
        shadowImage.setLayoutParams(new ViewGroup.LayoutParams(itemView.getWidth(),itemView.getHeight()));
        // The image is added before the hint layer, so the hint is drawn on top of the snapshot.
        floatContainer.addView(shadowImage);
        floatContainer.addView(centerLayout);
        return floatContainer;
    }
    @Override
    public void onDragMove(Point touch) {


    }
    /**
     * Assumes createFloatView succeeded and floatView is the FrameLayout it returned, since
     * shadowImage, shadowBitmap and the cast are used without checks.
     */
    @Override
    public final void destroyFloatView(View floatView) {
        // release resource
        shadowImage.setImageDrawable(null);
        // The ImageView is detached from the bitmap before the bitmap is recycled.
        shadowBitmap.recycle();
        shadowBitmap = null;
        if (centerLayout != null) {
            // Removes hintText so the next createFloatView can add it to centerLayout again
            // without it already having a parent.
            centerLayout.removeAllViews();
        }
        FrameLayout root = (FrameLayout) floatView;
        root.removeAllViews();
    }

}
