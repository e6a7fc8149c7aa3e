/*
 * Robolectric checks of SettingActivity's parameter list, AboutActivity's name and version labels,
 * and FloatViewBuilder's floating copy of a settings row.
 */
package com.galrero.mhdxh.ui.main_activity;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.dragsort.FloatViewBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Returns the edittext_junxian field of the row-th child of lv_param; getChildAt counts only
     * the rows currently laid out, so row must be on screen.
     */
    static EditText value(SettingActivity s, int row) {
        return ((ListView) s.findViewById(R.id.lv_param)).getChildAt(row).findViewById(R.id.edittext_junxian);
    }

    @Test
    public void editedParametersAreKept() {
        // Row 1 starts at 10 and is set to 13. After pause, stop and destroy, a new
        // SettingActivity must show 13, so the edit has to be stored by the time destroy returns.
        ActivityController<SettingActivity> c = buildActivity(SettingActivity.class).setup();
        assertEquals("10", value(c.get(), 1).getText().toString());
        value(c.get(), 1).setText("13");
        c.pause().stop().destroy();
        SettingActivity again = buildActivity(SettingActivity.class).setup().get();
        assertEquals("13", value(again, 1).getText().toString());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity about = buildActivity(AboutActivity.class).setup().get();
        assertEquals("现货交易", ((TextView) about.findViewById(R.id.tv_about_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }

    @Test
    public void floatViewHoldsTheRowPicture() {
        ListView list = buildActivity(SettingActivity.class).setup().get().findViewById(R.id.lv_param);
        View row = list.getChildAt(2);
        FloatViewBuilder builder = new FloatViewBuilder(list);
        // The float view is a ViewGroup whose first child is an ImageView holding a bitmap of
        // exactly row 2's width and height.
        ViewGroup floating = (ViewGroup) builder.createFloatView(2);
        ImageView picture = (ImageView) floating.getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(row.getWidth() + "x" + row.getHeight(), bitmap.getWidth() + "x" + bitmap.getHeight());
        // Destroying must empty the group, clear the image's drawable and recycle the bitmap.
        builder.destroyFloatView(floating);
        assertEquals(0, floating.getChildCount());
        assertNull(picture.getDrawable());
        assertTrue(bitmap.isRecycled());
    }
}
