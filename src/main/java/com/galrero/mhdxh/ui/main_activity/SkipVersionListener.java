/*
 * Dialog button handler that records, through SettingsManager.setSkippedVersion, the updateVersion
 * the application holds at the moment of the click.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.content.DialogInterface;

import com.galrero.mhdxh.settings.SettingsManager;

/**
 * 不再提示该版本: the offered version is not offered again.
 */
final class SkipVersionListener implements DialogInterface.OnClickListener {

	private final HomeActivity activity;

	SkipVersionListener(HomeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SettingsManager.getInstance().setSkippedVersion(activity.app.updateVersion);
	}
}
