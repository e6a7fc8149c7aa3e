/*
 * Runs MainTabActivity under Robolectric, with RealTabShadows making the tab host and activity
 * group behave as on a device, so the embedded tab activities are real. It checks the starting
 * tab, the settings that choose the default tab and keep the screen on, what each radio shows
 * logged out and logged in, the new-intent path, back-key shutdown, and the home menu's paged grid
 * with its dots.
 */
package com.galrero.mhdxh.ui.main_activity;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.*;
import android.widget.*;
import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.model.StringTriple;
import com.galrero.mhdxh.testsupport.RealTabShadows;
import com.galrero.mhdxh.tools.ScrollLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabShadows.RealTabHost.class, RealTabShadows.RealTabSpec.class,
        RealTabShadows.RealActivityGroup.class, RealTabShadows.RealTabActivity.class,
        RealTabShadows.NoSdkSandbox.class})
public class MainTabActivityTest {
    // JUnit makes a new instance for each test, so every test gets a freshly set-up
    // MainTabActivity.
    ActivityController<MainTabActivity> c = buildActivity(MainTabActivity.class).setup();
    MainTabActivity main = c.get();

    // Returns the activity the tab host embeds after the radio's click.
    Activity tap(int radio) {
        main.findViewById(radio).performClick();
        return main.getCurrentActivity();
    }

    // Each call consumes the next recorded start, so a second call sees a later one.
    Intent started() {
        return shadowOf((Activity) main).getNextStartedActivity();
    }

    static boolean keepOn(Activity a) {
        return (a.getWindow().getAttributes().flags & 128) != 0; // FLAG_KEEP_SCREEN_ON
    }

    /** The start: MyApp, then the five tabs with the home page shown. */
    @Test
    public void appStartsOnTheHomeTab() {
        assertTrue(MyApp.getInstance() == main.getApplication());
        RadioGroup tabs = main.findViewById(R.id.tabs_rg);
        assertEquals(5, tabs.getChildCount());
        assertTrue(((RadioButton) tabs.findViewById(R.id.tab_rb_a)).isChecked());
        HomeActivity home = (HomeActivity) main.getCurrentActivity();
        assertEquals("首页", ((TextView) home.findViewById(R.id.makinfo_middle_tv)).getText().toString());
        assertEquals("消息中心交易课堂", ((RadioButton) home.findViewById(R.id.btn_xiaoxi)).getText().toString()
                + ((RadioButton) home.findViewById(R.id.btn_jiaoyikt)).getText());
    }

    @Test
    public void settingsChooseDefaultTabAndScreenFlag() {
        // The keep-screen-on flag is set on a fresh start.
        assertTrue(keepOn(main));
        main.getCurrentActivity().findViewById(R.id.tv_main_home_yellow_set).performClick();
        SettingActivity s = buildActivity(SettingActivity.class, started()).setup().get();
        // Ticking both boxes makes a fresh start open the watchlist tab and clears the
        // keep-screen-on flag.
        s.findViewById(R.id.cb_default_optional).performClick();
        s.findViewById(R.id.cb_screen_off).performClick();
        s.findViewById(R.id.xianhuo_public_head_back).performClick();
        assertTrue(s.isFinishing());
        // Pausing and resuming makes the main activity reapply the settings.
        c.pause().resume();
        assertFalse(keepOn(main));
        MainTabActivity next = buildActivity(MainTabActivity.class).setup().get();
        assertTrue(next.getCurrentActivity() instanceof MyStockActivity);
        assertFalse(keepOn(next));
    }

    @Test
    public void eachRadioShowsItsPage() {
        int[] radios = {R.id.tab_rb_b, R.id.tab_rb_c, R.id.tab_rb_d};
        Class<?>[] pages = {MyStockActivity.class, MarketInfoActivity.class, NewsActivity.class};
        for (int i = 0; i < 3; i++) {
            Activity page = tap(radios[i]);
            assertEquals(pages[i], page.getClass());
            // Two characters per tab: for i=1, substring(2, 4) is "行情".
            assertEquals("自选行情资讯".substring(2 * i, 2 * i + 2),
                    ((TextView) page.findViewById(R.id.makinfo_middle_tv)).getText().toString());
        }
        // Logged out, the order radio embeds the login page.
        assertTrue(tap(R.id.tab_rb_e) instanceof XHTradeLoginActivity);
        tap(R.id.tab_rb_a);
        MyApp.getInstance().tradeSession.loggedIn = true;
        // Logged in, the order radio leaves the home page shown and starts the trade screen on
        // page 2 instead.
        assertTrue(tap(R.id.tab_rb_e) instanceof HomeActivity);
        Intent detail = started();
        assertEquals(XianHuoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("page", -1));
    }

    /** Logged in, the order radio opens the trade screen; a new intent then shows the order tab. */
    @Test
    public void newIntentShowsLastTab() {
        tap(R.id.tab_rb_c);
        MyApp.getInstance().tradeSession.loggedIn = true;
        assertTrue(tap(R.id.tab_rb_e) instanceof MarketInfoActivity);
        // Even while logged in, a new intent brings up the order tab with its login page.
        c.newIntent(new Intent(main, MainTabActivity.class));
        assertTrue(main.getCurrentActivity() instanceof XHTradeLoginActivity);
    }

    @Test
    public void backFinishesEverythingAndKills() {
        Activity home = main.getCurrentActivity();
        Activity stock = tap(R.id.tab_rb_b);
        // One back press finishes the main activity and every embedded page, then kills the
        // process; ShadowProcess records the kill.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing() && home.isFinishing() && stock.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** "o" the marked dot, "-" the others. */
    static String dots(Activity home) {
        ViewGroup g = home.findViewById(R.id.pageControl_home);
        String s = "";
        for (int i = 0; i < g.getChildCount(); i++) {
            // The resource a dot was drawn from tells the on dot from the off dot.
            int res = shadowOf(((ImageView) g.getChildAt(i)).getDrawable()).getCreatedFromResId();
            s += res == R.drawable.page_dot_on ? "o" : "-";
        }
        return s;
    }

    @Test
    public void menuPagesDragAndOpen() {
        Activity home = main.getCurrentActivity();
        ScrollLayout pages = home.findViewById(R.id.scrolllayout_home);
        // Seven menu items fit one grid page, so there is one dot.
        assertEquals(1, pages.getChildCount());
        assertEquals(7, ((GridView) pages.getChildAt(0)).getCount());
        assertEquals("o", dots(home));

        for (int i = 0; i < 2; i++) {
            // 7 + 2 = 9 items, which split as 8 on the first grid and 1 on a second, giving two
            // dots.
            MyApp.getInstance().homeMenuItems.add(new StringTriple("关于" + i, AboutActivity.class.getName(), null));
        }
        c.pause().resume();
        assertEquals(8, ((GridView) pages.getChildAt(0)).getCount());
        assertEquals("o-", dots(home));

        int w = pages.getWidth();
        // x falls by w/15 per move, for 10w/15 in all. The UP event at step 11 keeps the x of step
        // 10, and events are 100 ms apart.
        for (int i = 0; i <= 11; i++) {   // slow drag left, 2/3 of a page
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pages.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, action, w - 10 - Math.min(i, 10) * w / 15, 50, 0));
        }
        assertEquals(1, pages.getCurrentScreen());
        assertEquals("-o", dots(home));
        // Lets posted work run before the second grid's children are read.
        shadowOf(Looper.getMainLooper()).idle();

        GridView second = (GridView) pages.getChildAt(1);
        assertEquals("关于1", ((TextView) second.getChildAt(0)).getText().toString());
        second.performItemClick(second.getChildAt(0), 0, 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The listener redraws the dots on a programmatic screen change too.
        pages.setToScreen(0);
        assertEquals("o-", dots(home));
    }
}
