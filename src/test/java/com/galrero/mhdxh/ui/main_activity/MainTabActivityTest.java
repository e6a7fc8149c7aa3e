package com.galrero.mhdxh.ui.main_activity;

import static org.junit.Assert.*;

import android.widget.*;
import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.testsupport.RealTabShadows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabShadows.RealTabHost.class, RealTabShadows.RealTabSpec.class,
        RealTabShadows.RealActivityGroup.class, RealTabShadows.RealTabActivity.class,
        RealTabShadows.NoSdkSandbox.class})
public class MainTabActivityTest {

    @Test
    public void appStartsOnTheHomeTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.tabs_rg);
        assertEquals(5, tabs.getChildCount());
        assertTrue(((RadioButton) tabs.findViewById(R.id.tab_rb_a)).isChecked());

        HomeActivity home = (HomeActivity) main.getCurrentActivity();
        assertEquals("首页", ((TextView) home.findViewById(R.id.makinfo_middle_tv)).getText().toString());
        assertEquals("消息中心", ((RadioButton) home.findViewById(R.id.btn_xiaoxi)).getText().toString());
        assertEquals("交易课堂", ((RadioButton) home.findViewById(R.id.btn_jiaoyikt)).getText().toString());
    }
}
