/*
 * Background task that loads the more page's news for its newsKeys into its items list, then posts
 * message 0 to its handler.
 */
package com.galrero.mhdxh.ui.main_activity;

final class MessageCenterLoader implements Runnable {

	private final HomeMesgMoreActivity activity;

	MessageCenterLoader(HomeMesgMoreActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		HomeNewsLoader.load(activity, activity.newsKeys, activity.items);
		activity.handler.sendEmptyMessage(0);
	}
}
