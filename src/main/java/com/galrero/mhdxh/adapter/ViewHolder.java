package com.galrero.mhdxh.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of a position row. owner is the adapter that inflated it.
 */
final class ViewHolder {
	TextView nameText;
	TextView directionText;
	TextView avgPriceText;
	TextView availableText;
	TextView profitText;
	RelativeLayout closeLayout;
	TextView closeButton;
	View rowView;
	LinearLayout checkLayout;
	final PositionAdapter owner;

	ViewHolder(PositionAdapter adapter) {
		owner = adapter;
	}
}
