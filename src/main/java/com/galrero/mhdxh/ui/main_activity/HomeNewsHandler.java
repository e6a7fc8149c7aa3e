package com.galrero.mhdxh.ui.main_activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.galrero.mhdxh.model.StringTriple;

/**
 * Shows the loaded news on the home page: the first few, then 更多 (id "-1") when there are more,
 * or the no-message text when there is none.
 */
final class HomeNewsHandler extends Handler {

	private static final int SHOWN = 5;
	private final HomeActivity activity;

	HomeNewsHandler(HomeActivity a) {
		super(Looper.getMainLooper());
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.listItems.clear();
		synchronized (activity.newsData) {
			int count = activity.newsData.size();
			activity.listItems.addAll(activity.newsData.subList(0, Math.min(count, SHOWN)));
			if (count > SHOWN) {
				activity.listItems.add(new StringTriple("-1", "更多", ""));
			}
		}
		activity.noMessageText.setVisibility(activity.listItems.isEmpty() ? View.VISIBLE : View.GONE);
		activity.newsAdapter.notifyDataSetChanged();
	}
}
