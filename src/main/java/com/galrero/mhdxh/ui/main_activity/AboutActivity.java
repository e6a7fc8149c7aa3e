/*
 * Shows the application label and the package versionName, prefixed 版本, under a 关于 title with a
 * back button.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.ui.activity.BaseActivity;

/**
 * Shows the app's name and version as the package declares them.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		showTitle("关于", true);
		PackageManager pm = getPackageManager();
		((TextView) findViewById(R.id.tv_about_name)).setText(getApplicationInfo().loadLabel(pm));
		// Stays empty if the lookup fails, so the text then reads only the prefix.
		String version = "";
		try {
			version = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// own package: always found
		}
		((TextView) findViewById(R.id.tv_about_version)).setText("版本 " + version);
	}
}
