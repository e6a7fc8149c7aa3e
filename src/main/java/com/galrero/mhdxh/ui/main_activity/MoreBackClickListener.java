package com.galrero.mhdxh.ui.main_activity;

import android.view.View;

/**
 * The back button of the more page closes it.
 */
final class MoreBackClickListener implements View.OnClickListener {

	private final HomeMesgMoreActivity activity;

	MoreBackClickListener(HomeMesgMoreActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
