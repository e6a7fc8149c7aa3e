/*
 * Base for the app's activities. On creation it keeps the application and itself in fields and
 * registers with AppManager. Subclasses call showTitle after setContentView, with a layout holding
 * the shared title-bar ids. pageShown changes only through onPageShown and onPageHidden, which
 * callers must invoke, since nothing here ties it to the lifecycle.
 */
package com.galrero.mhdxh.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;

import com.galrero.mhdxh.app.AppManager;
import com.galrero.mhdxh.app.MyApp;

public class BaseActivity extends Activity {

	public MyApp myApp;
	public Context activityContext;
	private boolean pageShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApp) getApplication();
		activityContext = this;
		AppManager.getInstance().addActivity(this);
	}

	/**
	 * Shows the title in the shared title bar and, with back, its back button, which closes the page.
	 */
	protected void showTitle(String title, boolean back) {
		TextView titleText = (TextView) findViewById(R.id.makinfo_middle_tv);
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
		if (back) {
			View backButton = findViewById(R.id.xianhuo_public_head_back);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void onPageShown() {
		pageShown = true;
	}

	public void onPageHidden() {
		pageShown = false;
	}

	/**
	 * True while the page is in front.
	 */
	public boolean isPageShown() {
		return pageShown;
	}
}
