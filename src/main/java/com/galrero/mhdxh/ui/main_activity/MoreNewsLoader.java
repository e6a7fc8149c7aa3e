/*
 * Background task that fills the given list with news for the given keys through
 * HomeNewsLoader.load, then posts message 0 to the more page's handler.
 */
package com.galrero.mhdxh.ui.main_activity;

import java.util.List;

final class MoreNewsLoader implements Runnable {

	private final HomeMesgMoreActivity activity;
	private final String[] keys;
	private final List list;

	MoreNewsLoader(HomeMesgMoreActivity a, String[] keys, List list) {
		activity = a;
		this.keys = keys;
		this.list = list;
	}

	@Override
	public void run() {
		HomeNewsLoader.load(activity, keys, list);
		activity.handler.sendEmptyMessage(0);
	}
}
