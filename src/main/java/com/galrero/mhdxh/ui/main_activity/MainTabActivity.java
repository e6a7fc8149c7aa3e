/*
 * Root tab container for the home, optional, screen and news tabs plus an order tab that opens
 * trade login. A RadioGroup drives the switches: onCheckedChanged maps each radio to a tab tag and
 * records its index in selectedTab. syncTabWithSettings picks tab a or b from SettingsManager.
 * onNewIntent re-checks the stored radio. The keep-screen-on flag follows the settings in onCreate
 * and onResume, and the back key exits through AppManager.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.app.AppManager;
import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.settings.SettingsManager;
import com.galrero.mhdxh.tools.ProfitUtils;

public class MainTabActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {

	private static final String TAG = MainTabActivity.class.getSimpleName();

	private TabHost tabHost;
	private RadioGroup tabGroup;
	/**
	 * Index 0 to 4 matches radios a to e. onCreate overwrites the start value 1 through
	 * syncTabWithSettings.
	 */
	private int selectedTab = 1;
	private boolean optionalDefault = false;
	private MyApp app;

	private void syncTabWithSettings() {
		// 根据设置更新状态
		optionalDefault = SettingsManager
				.getInstance().isOptionalDefaultTab();

		// Checking a radio reaches onCheckedChanged, which switches the visible tab, so this needs
		// the listener to be registered first.
		if (!optionalDefault) {
			//第一选项
			selectedTab = 0;
			((RadioButton) tabGroup.findViewById(R.id.tab_rb_a)).setChecked(true);
		} else {
			selectedTab = 1;
			((RadioButton) tabGroup.findViewById(R.id.tab_rb_b)).setChecked(true);
		}
	}



	/**
	 * Only records the index. Passing the current index changes nothing.
	 */
	public final void selectTab(int pos) {
		if (selectedTab != pos) {
			// 选项发生变化
			selectedTab = pos;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tab_rb_a:
			selectTab(0);
			tabHost.setCurrentTabByTag("first");
			break;
		case R.id.tab_rb_b:
			selectTab(1);
			tabHost.setCurrentTabByTag("optional");
			break;
		case R.id.tab_rb_c:
			selectTab(2);
			tabHost.setCurrentTabByTag("screen");
			break;
		case R.id.tab_rb_d:
			selectTab(3);
			tabHost.setCurrentTabByTag("news");
			break;
		// When logged in, a detail activity on page 2 is opened instead of a tab switch. Otherwise
		// the login tab "order" is shown.
		case R.id.tab_rb_e:
			app.mainTabVisible = true;
			selectTab(4);
			if(app.tradeSession.loggedIn){
				Intent intent=new Intent(this,XianHuoDetailActivity.class);
				intent.putExtra("page", 2);
				startActivity(intent);
			}else{
				tabHost.setCurrentTabByTag("order");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The settings decide whether the window keeps the screen on. onResume repeats this, so a
		// changed setting applies on return.
		if(SettingsManager.getInstance().isScreenOffAllowed()){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_main_tab);
		app = (MyApp) getApplication();
		// 将activity传出去
		app.mainTabActivity = this;
		tabHost = getTabHost();
	    //第一选项
		tabHost.addTab(tabHost
			.			newTabSpec("first")
					    .setIndicator("first")
						.setContent(new Intent(this, HomeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("optional").setIndicator("optional")
				.setContent(new Intent(this, MyStockActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("screen").setIndicator("screen")
				.setContent(new Intent(this, MarketInfoActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("news").setIndicator("news")
				.setContent(new Intent(this, NewsActivity.class)));
		tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		// Registered before syncTabWithSettings so its setChecked call switches the tab.
		tabGroup.setOnCheckedChangeListener(this); 
		syncTabWithSettings();
		//交易
		tabHost.addTab(tabHost.newTabSpec("order").setIndicator("order")
				.setContent(
				    	new Intent(this,XHTradeLoginActivity.class)
				));
		((RadioButton) tabGroup.findViewById(R.id.tab_rb_e)).setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back exits through AppManager and returns true, so super never receives it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getInstance().exit(true);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		app.mainTabVisible = true;
		// Re-checks the radio for the stored index, for example 3 checks tab_rb_d. Case 4 falls
		// into default, which only breaks.
		switch (selectedTab) {
		case 0:
			((RadioButton) tabGroup.findViewById(R.id.tab_rb_a)).setChecked(true);
			break;
		case 1:
			((RadioButton) tabGroup.findViewById(R.id.tab_rb_b)).setChecked(true);
			break;
		case 2:
			((RadioButton) tabGroup.findViewById(R.id.tab_rb_c)).setChecked(true);
			break;
		case 3:
			((RadioButton) tabGroup.findViewById(R.id.tab_rb_d)).setChecked(true);
			break;
		case 4: 
			RadioButton orderRadio = (RadioButton) tabGroup.findViewById(R.id.tab_rb_e);
			// An already checked radio raises no change event, so the order tab is switched to
			// directly.
			if(!orderRadio.isChecked()){
				orderRadio.setChecked(true);
			}else{
				tabHost.setCurrentTabByTag("order");
			}
		default:
			break;
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {

		if(SettingsManager.getInstance().isScreenOffAllowed()){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		app.mainTabVisible = true;
		ProfitUtils.needRefresh = true;
		// Returning with the order tab chosen while logged in resets the selection to the default
		// tab from the settings.
		if(selectedTab == 4 && app.tradeSession.loggedIn) {
			syncTabWithSettings();
		}
		super.onResume();
	}
}
