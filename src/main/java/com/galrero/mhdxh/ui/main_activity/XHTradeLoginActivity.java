/*
 * Logs the user on to the trade server from the order tab. onClick stores the account and password
 * on myApp, points the shared mainConnect at the trade ip and port from defaultConfig.ini and
 * sends a net check. CMD_LOGON replies come back through LogonHandler, which runs on the main
 * looper, and go to onLogonReply. A successful reply refills myApp.contractList, marks the trade
 * session logged in and opens XianHuoDetailActivity. A refusal shows the server's message and
 * closes the connection.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.data.ContractEntry;
import com.galrero.mhdxh.data.table.QuoteCursor;
import com.galrero.mhdxh.net.NetConnect;
import com.galrero.mhdxh.net.PacketCodec;
import com.galrero.mhdxh.net.ReplyState;
import com.galrero.mhdxh.tools.ByteUtils;
import com.galrero.mhdxh.tools.IniFile;
import com.galrero.mhdxh.trade.record.ContractKeys;
import com.galrero.mhdxh.ui.activity.BaseActivity;

/**
 * The order tab while logged out: logs on to the trade server of defaultConfig.ini and opens the
 * trade screen on its positions page.
 */
public class XHTradeLoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText accountEdit;
	private EditText passwordEdit;
	private TextView messageText;
	/**
	 * Built on the main looper, so handleMessage may touch views; it is set on mainConnect in both
	 * onClick and onResume.
	 */
	final Handler handler = new LogonHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_login_activity);
		showTitle("交易登录", false);
		accountEdit = (EditText) findViewById(R.id.et_trade_account);
		passwordEdit = (EditText) findViewById(R.id.et_trade_password);
		messageText = (TextView) findViewById(R.id.tv_trade_message);
		findViewById(R.id.btn_trade_login).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onPageShown();
		// XianHuoDetailActivity sets its own handler on the same mainConnect, so coming back here
		// sets this one again.
		myApp.mainConnect.setHandler(handler);
	}

	@Override
	protected void onPause() {
		onPageHidden();
		super.onPause();
	}

	/**
	 * The login button: the first NetCheck's answer makes NetConnect send the logon request.
	 */
	@Override
	public void onClick(View v) {
		messageText.setText("");
		// The credentials are stored before the net check, because the logon request goes out only
		// after that check's answer.
		myApp.logonAccount = accountEdit.getText().toString();
		myApp.logonPassword = passwordEdit.getText().toString();
		IniFile conf = new IniFile();
		conf.load(this, "defaultConfig.ini");
		NetConnect connect = myApp.mainConnect;
		// A single ip, so the count is 1; a missing key gives the default "".
		connect.setIps(new String[] {conf.getValue("trade", "ip", "")}, 1);
		// The port is parsed as a float and truncated: "8000" becomes 8000.0f and then 8000, and
		// every port up to 65535 is exact in a float.
		connect.port = (int) ByteUtils.toFloat(conf.getValue("trade", "port", ""));
		// The handler is set before sending, so the reply cannot reach a handler from an earlier
		// screen.
		connect.setHandler(handler);
		// Only a negative result is reported here; any other outcome arrives later as a message.
		if (connect.sendNetCheck() < 0) {
			messageText.setText("无法连接交易服务器");
		}
	}

	/**
	 * The logon reply: the contract list, or the server's error message.
	 */
	void onLogonReply(ReplyState state) {
		// A nonzero state.length marks a refusal. Closing leaves mainConnect unconnected, and the
		// next click's net check connects again.
		if (state.length != 0) {
			messageText.setText(state.message);
			myApp.mainConnect.close();
			return;
		}
		QuoteCursor contracts = new QuoteCursor();
		contracts.read(state.buffer.data, 0, state.buffer.length);
		// Cleared first, so a second logon does not append duplicate contracts.
		myApp.contractList.clear();
		for (int i = 0; i < contracts.rowCount; i++) {
			contracts.moveTo(i);
			StringBuffer code = new StringBuffer();
			// parseCode reads columns 54 and 63, writes the code into the buffer and returns the
			// type. In the tests the third row gives type 2 with code "AU2612", and column 1010
			// gives close flag "1".
			int type = ContractKeys.parseCode(contracts.getString(54), contracts.getString(63), code);
			myApp.contractList.add(new ContractEntry((short) type, code.toString(),
					contracts.getString(1010)));
		}
		// Set before the trade screen opens; while it is true, the tab activity's order radio
		// opens that screen directly.
		myApp.tradeSession.loggedIn = true;
		Intent intent = new Intent(this, XianHuoDetailActivity.class);
		intent.putExtra("page", 2);
		startActivity(intent);
	}

	/**
	 * Every other message code is ignored.
	 */
	static final class LogonHandler extends Handler {
		private final XHTradeLoginActivity activity;

		LogonHandler(XHTradeLoginActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PacketCodec.CMD_LOGON) {
				activity.onLogonReply((ReplyState) msg.obj);
			}
		}
	}
}
