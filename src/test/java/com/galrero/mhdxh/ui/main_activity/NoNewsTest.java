package com.galrero.mhdxh.ui.main_activity;

import static com.galrero.mhdxh.testsupport.StandIn.until;
import static org.junit.Assert.*;

import android.view.View;
import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.testsupport.StandIn;
import java.nio.file.*;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

// no 消息中心 news, an offer of the app's version; last no server
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NoNewsTest {
    @BeforeClass public static void up() throws Exception {
        // A fresh temporary folder, so the two rewrites below change only the copies and not the
        // files in stubs.
        Path data = Files.createTempDirectory("stubs");
        try (var files = Files.newDirectoryStream(Paths.get("stubs"))) {
            for (Path f : files) Files.copy(f, data.resolve(f.getFileName()));
        }
        Path news = data.resolve("news.txt");
        Files.write(news, Files.readAllLines(news).stream().filter(l -> l.contains("\tschool\t")).toList());
        Files.write(data.resolve("update.txt"), List.of("1", "/a.apk", "旧"));
        StandIn.start(data.toString());
    }

    @AfterClass public static void down() throws Exception { StandIn.stop(); }

    /**
     * Shared by both tests: it sets the activity up and waits for the no-message text to show
     * before requiring an empty list.
     */
    static HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        until(() -> home.noMessageText.getVisibility() == View.VISIBLE);
        assertTrue(home.listItems.isEmpty());
        return home;
    }

    @Test public void noNewsAndNoDialogWhenNotNewer() throws Exception {
        // Waits until the app holds the offered version 1, so the missing dialog is checked only
        // after the offer has been read.
        until(() -> MyApp.getInstance().updateVersion == 1);
        HomeActivity home = home();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        home.findViewById(R.id.btn_jiaoyikt).performClick();
        // The btn_jiaoyikt tab must bring in four of the kept items and hide the no-message text.
        until(() -> home.listItems.size() == 4 && home.noMessageText.getVisibility() == View.GONE);
    }

    @Test public void unreachableServerShowsNoMessageText() throws Exception {
        // This test runs last by name order; even with no server, home() must still end on the
        // visible no-message text and an empty list.
        StandIn.stop();
        home();
    }
}
