/*
 * Opens NewsDetailActivity for the clicked news entry, passing the entry's first field as news_id
 * and the current title-bar text as title_id.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.model.StringTriple;
import com.galrero.mhdxh.ui.activity.NewsDetailActivity;

final class MoreNewsItemClickListener implements AdapterView.OnItemClickListener {

	private final HomeMesgMoreActivity activity;

	MoreNewsItemClickListener(HomeMesgMoreActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads adapterItems by position, so that list must match what the adapter shows.
		StringTriple item = (StringTriple) activity.adapterItems.get(position);
		TextView title = (TextView) activity.findViewById(R.id.makinfo_middle_tv);
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		intent.putExtra("news_id", item.first);
		intent.putExtra("title_id", title.getText().toString());
		activity.startActivity(intent);
	}
}
