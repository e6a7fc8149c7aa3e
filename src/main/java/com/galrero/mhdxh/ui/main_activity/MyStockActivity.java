package com.galrero.mhdxh.ui.main_activity;

import android.os.Bundle;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.ui.activity.BaseActivity;

/**
 * The 自选 tab: a page with its title bar.
 */
public class MyStockActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_page);
		showTitle("自选", false);
	}
}
