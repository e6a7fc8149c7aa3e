package com.galrero.mhdxh.ui.main_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
		TextView title = (TextView) findViewById(R.id.makinfo_middle_tv);
		title.setVisibility(View.VISIBLE);
		title.setText("行情");
	}
}
