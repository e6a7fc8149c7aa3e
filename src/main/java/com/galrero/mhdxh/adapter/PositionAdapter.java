/*
 * Binds each row of a QuoteCursor to a list item showing a holding's contract name, direction,
 * average price, closable quantity and floating profit. getView moves the shared cursor to the row
 * and reads fields by fixed index. It fills a HoldingRecord through app.contractData so
 * ProfitUtils can supply a current price. It then styles the row by whether it equals
 * selectedPosition. PositionClickListener, attached to every row, writes selectedPosition and
 * closeFlag, which decide the highlight and the close control.
 */
package com.galrero.mhdxh.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.data.HoldingRecord;
import com.galrero.mhdxh.trade.record.ContractKeys;
import com.galrero.mhdxh.data.table.QuoteCursor;
import com.galrero.mhdxh.tools.ByteUtils;
import com.galrero.mhdxh.tools.ProfitUtils;
import com.galrero.mhdxh.tools.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public final class PositionAdapter extends BaseAdapter {
	/**
	 * Holds the ViewHolder of every row this adapter inflates; getView appends one each time it
	 * inflates a new view.
	 */
	public List items = new ArrayList();
	/**
	 * Index of the highlighted row, or -1 when no row is selected; PositionClickListener toggles
	 * it.
	 */
	int selectedPosition = -1;
	/**
	 * When equal to "1", the selected row hides its close control; PositionClickListener sets it
	 * from the tapped contract's entry.
	 */
	String closeFlag = "0";
	private ViewHolder holder = null;
	QuoteCursor cursor;
	private Context context;
	Handler handler;
	MyApp app;

	public final int getSelectedPosition() {
		return selectedPosition;
	}

	public final void setSelectedPosition(int p) {
		this.selectedPosition = p;
	}

	public PositionAdapter(QuoteCursor cursor, Context context, Handler handler) {
		this.cursor = cursor;
		this.context = context;
		this.handler = handler;
		app = (MyApp) this.context.getApplicationContext();

	}

	@Override
	public final int getCount() {
		return this.cursor.rowCount;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the shared cursor positioned on the row, so the caller must read it before
		// anything else moves the cursor.
		this.cursor.moveTo(position);
		return this.cursor;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are inflated and cached only for a fresh row; a recycled view reuses the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			synchronized (this) {
				viewHolder = new ViewHolder(this);
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.trade_order_position_listview_item, null);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.cicang_heyuemingcheng);
				viewHolder.directionText = (TextView) convertView
						.findViewById(R.id.cicang_duokong);
				viewHolder.avgPriceText = (TextView) convertView
						.findViewById(R.id.cicang_kaicangjunjia);
				viewHolder.availableText = (TextView) convertView
						.findViewById(R.id.cicang_keyong);
				viewHolder.profitText = (TextView) convertView
						.findViewById(R.id.cicang_fudongyingkui);
				viewHolder.closeLayout = (RelativeLayout) convertView
						.findViewById(R.id.xh_item_fanshou);
				viewHolder.closeButton = (TextView) convertView
						.findViewById(R.id.xh_fanshou);
				viewHolder.rowView = convertView
						.findViewById(R.id.lLayout_order_list_header_chicang);
				viewHolder.checkLayout = (LinearLayout) convertView
						.findViewById(R.id.oncheck);
				convertView.setTag(viewHolder);
				items.add(viewHolder);
			}
			this.holder = viewHolder;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows past the cursor's count are returned without rebinding.
		if (position < this.getCount()) {
			this.cursor.moveTo(position);
			String contractName = this.cursor.getString(64);
			holder.nameText.setText(contractName);

			// Filled by contractData for the contract parsed from market and ID, then passed to
			// ProfitUtils for the current price.
			HoldingRecord holdingRecord = new HoldingRecord();

			String contractID = this.cursor.getString(63);
			String marketid = this.cursor.getString(54);
			StringBuffer origCode = new StringBuffer();
			int contractType = ContractKeys.parseCode(marketid,
					contractID, origCode);
			app.contractData.fillRecord(holdingRecord, (short)contractType, origCode.toString(),
					false);			
			// The direction is long only when this field parses to exactly zero; any other value
			// shows short.
			boolean isLong = ByteUtils.toFloat(this.cursor
					.getString(112)) == 0.0f;

			if (isLong) {
				holder.directionText.setText("多");
			} else
				holder.directionText.setText("空");

			String strJunjia = this.cursor
					.getString(136);
			holder.avgPriceText.setText(strJunjia);

			String strPositionTotal = this.cursor
					.getString(135);
			
			String strPositionCanClose = this.cursor
					.getString(137);

			// closable amount not supplied: derive it from the total minus the frozen amount
			if(strPositionCanClose.equalsIgnoreCase("-99999999")){
				int positionFlag = this.cursor.getInt(125);
				int frozenCount = app.positionManager.getFrozenCount(contractID, marketid,
						isLong, positionFlag);
				int total = this.cursor.getInt(135);
				// Clamped at zero: a total of 5 with 7 frozen gives -2, which is shown as 0.
				int nMaxOut = total-frozenCount;
				nMaxOut = (nMaxOut < 0)?0:nMaxOut;
				strPositionCanClose = ByteUtils.intToString(nMaxOut);
			}
			// Parsed as a float and then truncated, so a string such as "3.0" displays as 3.
			holder.availableText.setText(ByteUtils.intToString((int) (ByteUtils.toFloat(strPositionCanClose))));

			float avgPrice = ByteUtils.toFloat(this.cursor.getString(136));
			float positionCount = ByteUtils.toFloat(strPositionTotal);
			float newPrice = ProfitUtils.currentPrice(holdingRecord);
			
			// Stays transparent for other markets and other close types, and is always applied, so
			// a recycled row loses any icon it showed before.
			int nTailRes = R.color.transparent;
			if ( marketid.equals("SHFE") 
					|| marketid.equals("BOCE") 
					|| marketid.equals("HXCE") 
					|| marketid.equals("WXBXG")
					|| marketid.equals("QDGCXH") ) {
				int nCloseType = this.cursor.getInt(1007);
				if(nCloseType == 2){
					nTailRes = R.drawable.zuocang;
				}else if (nCloseType == 1) {
					nTailRes = R.drawable.jincang;
				}
			}
			Drawable tail =  context.getResources().getDrawable(nTailRes);
			tail.setBounds(0, 0, tail.getMinimumWidth(), tail.getMinimumHeight());
			holder.nameText.setCompoundDrawables(tail,null, null, null);
			float profit = 0.0f;
			int multiplier = this.cursor.getInt(244);
			// Example for a long holding: multiplier 10, average 100, current 105 and quantity 2
			// give 10 × 5 × 2 = 100, shown as "100.00"; the short branch flips the sign, giving
			// -100.00.
			if (isLong) {
				profit = multiplier * (newPrice - avgPrice) * positionCount;
			} else {
				profit = multiplier * (avgPrice - newPrice) * positionCount;
			}
			holder.profitText.setText(String.format("%.2f", profit));
			// Each bind attaches a fresh listener carrying this row's position, since a recycled
			// view would otherwise keep an old position.
			holder.rowView.setOnClickListener(new PositionClickListener(this, position));
			if (this.selectedPosition == position) {
				holder.rowView.setBackgroundColor(ThemeColors.selectedRowColor);
				holder.nameText.setTextColor(ThemeColors.selectedTextColor);
				holder.directionText.setTextColor(ThemeColors.selectedTextColor);
				holder.avgPriceText.setTextColor(ThemeColors.selectedTextColor);
				holder.availableText.setTextColor(ThemeColors.selectedTextColor);
				holder.profitText.setTextColor(ThemeColors.selectedTextColor);
				// The close control shows only on the selected row, and only when closeFlag is not
				// "1"; a null flag also shows it.
				if (closeFlag != null && closeFlag.equals("1")) {
					holder.closeLayout.setVisibility(View.GONE);
				} else {
					holder.closeLayout.setVisibility(View.VISIBLE);
				}
				holder.closeButton
						.setOnClickListener(new CloseClickListener(this, position,holder));
			} else {
				// Unselected rows alternate their background color by position parity and always
				// hide the close control.
				if (position % 2 == 0) {
					holder.rowView.setBackgroundColor(ThemeColors.evenRowColor);
				} else {
					holder.rowView.setBackgroundColor(ThemeColors.oddRowColor);
				}
				holder.nameText.setTextColor(ThemeColors.normalTextColor);
				holder.directionText.setTextColor(ThemeColors.normalTextColor);
				holder.avgPriceText.setTextColor(ThemeColors.normalTextColor);
				holder.availableText.setTextColor(ThemeColors.normalTextColor);
				holder.profitText.setTextColor(ThemeColors.normalTextColor);
				holder.closeLayout.setVisibility(View.GONE);
				
				
			}
		}

		return convertView;
	}
}
