/*
 * Handles a tap on a position row. A tap on any row other than the selected one selects it and
 * copies its contract's closeFlag from app.contractList, while a tap on the selected row clears
 * the selection. The list is then redrawn, and when a handler is set it receives message 214 with
 * the new selection, or -1, in arg1.
 */
package com.galrero.mhdxh.adapter;

import android.os.Message;
import android.view.View;

import com.galrero.mhdxh.data.ContractEntry;
import com.galrero.mhdxh.trade.record.ContractKeys;

final class PositionClickListener implements View.OnClickListener {
	final PositionAdapter adapter;
	final int position;

	PositionClickListener(PositionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.selectedPosition == -1 || adapter.selectedPosition != position) {
			adapter.setSelectedPosition(position);
			adapter.cursor.moveTo(position);
			String contractID = adapter.cursor.getString(63);
			String marketid = adapter.cursor.getString(54);
			StringBuffer origCode = new StringBuffer();
			int contractType = ContractKeys.parseCode(marketid,
					contractID, origCode);
			// Linear scan matching both code and parsed type; each non-matching entry resets
			// closeFlag to "0" until a match breaks the loop, and an empty list leaves the
			// previous flag in place.
			for (int i = 0; i < adapter.app.contractList.size(); i++) {
				short type = ((ContractEntry) adapter.app.contractList.get(i)).type;
				if ( ((ContractEntry) adapter.app.contractList.get(i)).code
						.equals(origCode.toString()) && type == contractType) {
					adapter.closeFlag = ((ContractEntry) adapter.app.contractList
							.get(i)).closeFlag;
					break;
				} else {
					adapter.closeFlag = "0";
				}
			}
		} else {
			adapter.selectedPosition = -1;
		}

		// Redraws so getView applies the new highlight and close-control visibility.
		adapter.notifyDataSetChanged();

		if (adapter.handler != null) {
			Message msg = adapter.handler.obtainMessage();
			msg.what = 214;
			msg.arg1 = adapter.selectedPosition;
			adapter.handler.sendMessage(msg);
		}
	}
}
