package com.galrero.mhdxh.ui.main_activity;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.mhdxh.model.StringTriple;
import com.galrero.mhdxh.tools.HttpFetcher;
import com.galrero.mhdxh.tools.IniFile;

import java.util.ArrayList;
import java.util.List;

final class HomeNewsLoader implements Runnable {

	private final HomeActivity activity;
	private final String[] keys;
	private final List list;

	HomeNewsLoader(HomeActivity a, String[] keys, List list) {
		activity = a;
		this.keys = keys;
		this.list = list;
	}

	@Override
	public void run() {
		load(activity, keys, list);
		activity.handler.sendEmptyMessage(0);
	}

	/**
	 * Replaces the list's content with the news of the keys (StringTriple id, title, date), newest
	 * first, all at once under its lock so that overlapping loads leave one copy; empty on failure.
	 */
	static void load(Context context, String[] keys, List list) {
		IniFile conf = new IniFile();
		conf.load(context.getApplicationContext(), "defaultConfig.ini");
		String body = HttpFetcher.get(conf.getValue("news", "server", "")
				+ "/news?keys=" + TextUtils.join(",", keys));
		List result = new ArrayList();
		if (body != null) {
			for (String line : body.split("\n")) {
				String[] fields = line.split("\t", 3);
				if (fields.length == 3) {
					result.add(new StringTriple(fields[0], fields[2].trim(), fields[1]));
				}
			}
		}
		synchronized (list) {
			list.clear();
			list.addAll(result);
		}
	}
}
