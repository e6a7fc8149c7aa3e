package com.galrero.mhdxh.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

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
