/*
 * Shows one of seven trade tables at a time and keeps it current over the shared mainConnect.
 * showPage picks the page's adapter and calls query, which sends the command for that page.
 * Replies reach onMessage through TradeHandler on the main looper. The reply command's offset from
 * CMD_QUERY_FUNDS selects the QuoteCursor to read, and then the current page's adapter is
 * refreshed. Messages 215 and 216, which arrive through the handler given to PositionAdapter and
 * KecheAdapter, close a position row or cancel an order row. A successful close or cancel clears
 * both selections and queries again.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.adapter.BankQueryAdapter;
import com.galrero.mhdxh.adapter.ChengjiaoAdapter;
import com.galrero.mhdxh.adapter.FinancialDetailsAdapter;
import com.galrero.mhdxh.adapter.KecheAdapter;
import com.galrero.mhdxh.adapter.KucunAdapter;
import com.galrero.mhdxh.adapter.PositionAdapter;
import com.galrero.mhdxh.adapter.WeituoAdapter;
import com.galrero.mhdxh.data.table.QuoteCursor;
import com.galrero.mhdxh.data.table.TradeRecord;
import com.galrero.mhdxh.net.PacketCodec;
import com.galrero.mhdxh.net.ReplyState;
import com.galrero.mhdxh.tools.ByteUtils;
import com.galrero.mhdxh.tools.ProfitUtils;
import com.galrero.mhdxh.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade screen after login. Extra "page": 0 funds, 1 entrusted orders, 2 positions,
 * 3 cancellable orders, 4 filled orders, 5 holdings, 6 bank transfers. Showing a page queries the
 * server for its table; the positions page asks for the cancellable orders first, for the frozen
 * amounts.
 */
public class XianHuoDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String[] PAGE_NAMES = {"资金", "委托", "持仓", "撤单", "成交", "库存", "银行"};
	/**
	 * Indexed by page. For page 2, the CMD_QUERY_CANCELLABLE reply makes onMessage go on to send
	 * CMD_QUERY_POSITIONS.
	 */
	private static final int[] PAGE_QUERIES = {PacketCodec.CMD_QUERY_FUNDS,
			PacketCodec.CMD_QUERY_ORDERS, PacketCodec.CMD_QUERY_CANCELLABLE,
			PacketCodec.CMD_QUERY_CANCELLABLE, PacketCodec.CMD_QUERY_FILLS,
			PacketCodec.CMD_QUERY_HOLDINGS, PacketCodec.CMD_QUERY_BANK};

	/**
	 * Index of the shown page, 0 to 6; query and onMessage both read it.
	 */
	int page;
	/** The table of each page, read in place so that its adapter sees every new reply. */
	final QuoteCursor[] cursors = new QuoteCursor[PAGE_NAMES.length];
	/**
	 * Parallel to cursors, except that page 0's adapter shows the fixed record list while
	 * cursors[0] goes to dataCenter.
	 */
	private BaseAdapter[] adapters;
	private LinearLayout pageButtons;
	private ListView listView;
	private TextView messageText;
	final Handler handler = new TradeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xianhuo_detail_activity);
		showTitle("交易", true);
		messageText = (TextView) findViewById(R.id.tv_trade_message);
		listView = (ListView) findViewById(R.id.lv_trade);

		for (int i = 0; i < cursors.length; i++) {
			cursors[i] = new QuoteCursor();
		}
		List records = new ArrayList();
		records.add(new TradeRecord("权益", 300, 301));
		records.add(new TradeRecord("可用资金", 302, 303));
		records.add(new TradeRecord("占用保证金", 304, 305));
		records.add(new TradeRecord("冻结资金", 306, 307));
		records.add(new TradeRecord("浮动盈亏", 308, 309));
		records.add(new TradeRecord("风险率", 310, 311));
		adapters = new BaseAdapter[] {new FinancialDetailsAdapter(records, this),
				new WeituoAdapter(cursors[1], this), new PositionAdapter(cursors[2], this, handler),
				new KecheAdapter(cursors[3], this, handler), new ChengjiaoAdapter(cursors[4], this),
				new KucunAdapter(cursors[5], this), new BankQueryAdapter(this, cursors[6])};

		pageButtons = (LinearLayout) findViewById(R.id.ll_trade_pages);
		for (int i = 0; i < PAGE_NAMES.length; i++) {
			TextView button = new TextView(this);
			button.setText(PAGE_NAMES[i]);
			button.setGravity(Gravity.CENTER);
			// The tag is the page index that onClick reads back.
			button.setTag(Integer.valueOf(i));
			button.setOnClickListener(this);
			// A width of 0 with weight 1 splits the row equally among the seven buttons.
			pageButtons.addView(button, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// Set before showPage, so the first query's reply comes here.
		myApp.mainConnect.setHandler(handler);
		// Positions is the page shown when the intent has no "page" extra.
		showPage(getIntent().getIntExtra("page", 2));
	}

	@Override
	protected void onResume() {
		super.onResume();
		onPageShown();
		myApp.mainConnect.setHandler(handler);
		// query clears needRefresh, so resuming sends a new query only if something set the flag
		// after the last one.
		if (ProfitUtils.needRefresh) {
			query();
		}
	}

	@Override
	protected void onPause() {
		onPageHidden();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		showPage(((Integer) v.getTag()).intValue());
	}

	/**
	 * Shows page p (its button marked) and queries its table.
	 */
	final void showPage(int p) {
		page = p;
		for (int i = 0; i < pageButtons.getChildCount(); i++) {
			TextView button = (TextView) pageButtons.getChildAt(i);
			button.setBackgroundColor(i == p ? Color.rgb(0x1F, 0x3B, 0x5C) : Color.TRANSPARENT);
			button.setTextColor(i == p ? Color.WHITE : Color.rgb(0x22, 0x22, 0x22));
		}
		// Hides a message left over from the previous page.
		messageText.setVisibility(View.GONE);
		listView.setAdapter(adapters[p]);
		query();
	}

	final void query() {
		ProfitUtils.needRefresh = false;
		byte[] buffer = new byte[8000];
		// buildQuery fills the 8000-byte buffer and returns the length to send.
		send(buffer, PacketCodec.buildQuery(buffer, PAGE_QUERIES[page]));
	}

	private void send(byte[] buffer, int length) {
		myApp.mainConnect.send(buffer, length);
	}

	/**
	 * A reply or push from the connection, or a row's control.
	 */
	final void onMessage(Message msg) {
		byte[] buffer = new byte[8000];
		if (msg.what == 215) {
			// close the position of row arg1 with the closable amount it shows
			QuoteCursor positions = cursors[2];
			positions.moveTo(msg.arg1);
			// Column 112 reads as 0.0 for direction 0; any other value gives 1.
			int direction = ByteUtils.toFloat(positions.getString(112)) == 0.0f ? 0 : 1;
			send(buffer, PacketCodec.buildClose(buffer, positions.getString(63),
					positions.getString(54), direction, (int) ByteUtils.toFloat((String) msg.obj),
					positions.getInt(125)));
			return;
		}
		if (msg.what == 216) {
			cursors[3].moveTo(msg.arg1);
			send(buffer, PacketCodec.buildCancel(buffer, cursors[3].getString(120)));
			return;
		}
		// A quote push does not re-read a table. It only repaints the positions list, and only
		// while that page is shown.
		if (msg.what == PacketCodec.CMD_QUOTE_PUSH) {
			if (page == 2 && isPageShown()) {
				adapters[2].notifyDataSetChanged();
			}
			return;
		}
		// The table index is only in range when the command lies within cursors.length of
		// CMD_QUERY_FUNDS; close and cancel replies are let through in every case.
		int table = msg.what - PacketCodec.CMD_QUERY_FUNDS;
		boolean closeOrCancel = msg.what == PacketCodec.CMD_CLOSE || msg.what == PacketCodec.CMD_CANCEL;
		if (!(msg.obj instanceof ReplyState) || (!closeOrCancel && (table < 0 || table >= cursors.length))) {
			return;
		}
		ReplyState state = (ReplyState) msg.obj;
		// On a refusal the cursor keeps its old rows and only the message is shown.
		if (state.length != 0) {
			messageText.setText(state.message);
			messageText.setVisibility(View.VISIBLE);
			return;
		}
		messageText.setVisibility(View.GONE);
		// A selection index of -1 clears the row choice in both lists before the requery.
		if (closeOrCancel) {
			((PositionAdapter) adapters[2]).setSelectedPosition(-1);
			((KecheAdapter) adapters[3]).setSelectedPosition(-1);
			query();
			return;
		}
		QuoteCursor cursor = cursors[table];
		cursor.read(state.buffer.data, 0, state.buffer.length);
		// The funds table also goes to dataCenter, and the cancellable orders go to
		// positionManager.
		if (table == 0) {
			myApp.dataCenter.setFinancialDetails(cursor);
		} else if (table == 3) {
			myApp.positionManager.setCancellableOrders(cursor);
			// On the positions page, the cancellable reply is followed by the positions query,
			// whose reply comes back through this method.
			if (page == 2) {
				send(buffer, PacketCodec.buildQuery(buffer, PacketCodec.CMD_QUERY_POSITIONS));
			}
		}
		// This refreshes the shown page's adapter, not the table's own: on page 2 the cancellable
		// reply also repaints the positions list.
		adapters[page].notifyDataSetChanged();
	}

	private static final class TradeHandler extends Handler {
		final XianHuoDetailActivity activity;

		TradeHandler(XianHuoDetailActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.onMessage(msg);
		}
	}
}
