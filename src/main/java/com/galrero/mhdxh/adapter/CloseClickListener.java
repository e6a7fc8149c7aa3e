/*
 * Close button of a position row: sends message 215 to the adapter's handler, if it has one, with
 * the row position as arg1 and the available-quantity text shown at click time as obj.
 */
package com.galrero.mhdxh.adapter;

import android.os.Message;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final PositionAdapter adapter;
	final int position;
	final ViewHolder holder;

	CloseClickListener(PositionAdapter adapter, int position, ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.handler != null) {
			Message msg = adapter.handler.obtainMessage(215, position, 0,
					holder.availableText.getText().toString());
			adapter.handler.sendMessage(msg);
		}
	}
}
