package com.galrero.mhdxh.ui.main_activity;

import android.os.Bundle;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.ui.activity.BaseActivity;

/**
 * The 行情 tab: a page with its title bar.
 */
public class MarketInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_page);
		showTitle("行情", false);
	}
}
