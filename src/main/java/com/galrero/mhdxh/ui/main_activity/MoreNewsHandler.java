/*
 * Main-thread handler that copies the loaded news from the more page's items into its adapter list
 * and refreshes the adapter.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the loaded news of the more page.
 */
final class MoreNewsHandler extends Handler {

	private final HomeMesgMoreActivity activity;

	MoreNewsHandler(HomeMesgMoreActivity a) {
		super(Looper.getMainLooper());
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adapterItems.clear();
		// Locks items as HomeNewsLoader.load does while replacing them, so the copy never sees a
		// half-filled list.
		synchronized (activity.items) {
			activity.adapterItems.addAll(activity.items);
		}
		activity.newsAdapter.notifyDataSetChanged();
	}
}
