/*
 * Dialog button handler that only dismisses the dialog; it does not keep the activity it is given.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.content.DialogInterface;

/**
 * 忽略: closes the update dialog.
 */
final class IgnoreUpdateListener implements DialogInterface.OnClickListener {

	IgnoreUpdateListener(HomeActivity a) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
