/*
 * Menu click handler: takes the StringTriple at the clicked position and starts the activity named
 * by its second field, resolved inside this app's own package, so that field must hold a fully
 * qualified activity class name.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrero.mhdxh.model.StringTriple;

/**
 * Opens the screen whose class name the clicked menu entry holds.
 */
final class HomeMenuItemClickListener implements AdapterView.OnItemClickListener {
	private final HomeActivity activity;

	HomeMenuItemClickListener(HomeActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StringTriple item = (StringTriple) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.setClassName(activity, item.second);
		activity.startActivity(intent);
	}
}
