/*
 * Checks the home news list, the section radios, opening an article and the "more" list, and the
 * update dialog, all against data served by the process that StandIn.start launches once for the
 * class. Replies arrive on other threads, so each check waits with until.
 */
package com.galrero.mhdxh.ui.main_activity;

import static android.app.AlertDialog.*;
import static com.galrero.mhdxh.testsupport.StandIn.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;
import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.model.StringTriple;
import com.galrero.mhdxh.testsupport.StandIn;
import com.galrero.mhdxh.ui.activity.NewsDetailActivity;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * The five newest ids on the home list, then a final -1 row; clicking index 5 opens the more
     * page.
     */
    static final String CENTER = "108,107,106,105,104,-1";

    @BeforeClass public static void up() throws Exception { StandIn.start(); }
    @AfterClass public static void down() throws Exception { StandIn.stop(); }

    static String ids(List<?> list) {
        return String.join(",", list.stream().map(o -> ((StringTriple) o).first).toList());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String opened(String extra) {
        Intent i = next();
        // The package is stripped from the class name, so the result reads like
        // "HomeMesgMoreActivity 消息中心".
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra(extra);
    }

    static HomeActivity home() throws Exception {
        var home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        until(() -> ids(home.listItems).equals(CENTER));
        return home;
    }

    @Test public void homeNewsOnStartAndResume() throws Exception {
        var c = Robolectric.buildActivity(HomeActivity.class).setup();
        var home = c.get();
        until(() -> ids(home.listItems).equals(CENTER));
        // Emptying the list shows that resuming loads it again.
        home.listItems.clear();
        c.pause().resume();
        until(() -> ids(home.listItems).equals(CENTER));
    }

    @Test public void radiosLoadTheirSection() throws Exception {
        var home = home();
        home.findViewById(R.id.btn_jiaoyikt).performClick();
        // The trading-class section has its own four ids.
        until(() -> ids(home.listItems).equals("204,203,202,201"));
        home.findViewById(R.id.btn_xiaoxi).performClick();
        until(() -> ids(home.listItems).equals(CENTER));
    }

    @Test public void rowOpensArticleAndMoreOpensList() throws Exception {
        var home = home();
        // Row 0 is the newest item, id 108.
        home.newsListView.performItemClick(null, 0, 0);
        Intent open = next();
        assertEquals("108", open.getStringExtra("news_id"));
        var detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        until(() -> text(detail, R.id.tv_news_detail_title).equals("年末交易时间调整"));
        assertEquals("12月31日夜盘暂停交易。", text(detail, R.id.tv_news_detail_text));
        assertEquals("消息中心", text(detail, R.id.makinfo_middle_tv));
        detail.findViewById(R.id.xianhuo_public_head_back).performClick();
        assertTrue(detail.isFinishing());
        home.newsListView.performItemClick(null, 5, 5);
        assertEquals("HomeMesgMoreActivity 消息中心", opened("title_id"));
        home.findViewById(R.id.tv_home_more).performClick();
        // The more button passes no title, so the extra reads back as null.
        assertEquals("HomeMesgMoreActivity null", opened("title_id"));
    }

    @Test public void morePageListsSectionOnce() throws Exception {
        Intent in = new Intent().putExtra("title_id", "消息中心");
        var more = Robolectric.buildActivity(HomeMesgMoreActivity.class, in).setup().get();
        Thread.sleep(1000); // the loads of onCreate and onResume end
        // Eight ids, 108 down to 101, each once, although both onCreate and onResume load the
        // list.
        until(() -> ids(more.adapterItems).equals("108,107,106,105,104,103,102,101"));
        ((ListView) more.findViewById(R.id.lv_home_msg_more_list)).performItemClick(null, 2, 2);
        // Row 2 of that list is id 106.
        assertEquals("NewsDetailActivity 106", opened("news_id"));
        more.findViewById(R.id.xianhuo_public_head_back).performClick();
        assertTrue(more.isFinishing());
    }

    // as on a new start of the app
    static AlertDialog dialog() {
        // Clearing the flag lets a new HomeActivity show the dialog again.
        MyApp.getInstance().updateDialogShown = false;
        Robolectric.buildActivity(HomeActivity.class).setup();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Lets the effects the click posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void updateDialogForNewerVersion() throws Exception {
        // Waits until a load has reported a newer version.
        until(() -> MyApp.getInstance().updateVersion != 0);
        AlertDialog dialog = dialog();
        assertEquals("新版本 2.0：行情刷新更快，修复已知问题。", shadowOf(dialog).getMessage().toString());
        click(dialog, BUTTON_NEGATIVE); // 忽略
        assertFalse(dialog.isShowing());
        assertNull(next());
        // The positive button starts a view intent for the download address.
        click(dialog(), BUTTON_POSITIVE);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:27080/download/mhdxh-2.apk",
                view.getAction() + " " + view.getData());
        click(dialog(), BUTTON_NEUTRAL);
        dialog();
        // There are four HomeActivity starts but only three shown dialogs: after the neutral
        // button, the fourth start shows none.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }
}
