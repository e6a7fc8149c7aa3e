package com.galrero.mhdxh.ui.main_activity;

/**
 * Loads the news of the more page's newsKeys into its items, then tells the page's handler.
 */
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
