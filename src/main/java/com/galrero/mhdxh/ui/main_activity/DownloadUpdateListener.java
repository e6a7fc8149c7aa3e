/*
 * Dialog button handler that opens the application's updateUrl with an ACTION_VIEW intent, leaving
 * the choice of viewer to the system.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 下载更新: opens the download address of the offered version.
 */
final class DownloadUpdateListener implements DialogInterface.OnClickListener {

	private final HomeActivity activity;

	DownloadUpdateListener(HomeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.app.updateUrl)));
	}
}
