/*
 * Application object that builds the shared connection, price, position and session state at
 * start, reads the home menu from defaultConfig.ini and checks for an update on a background
 * thread. Screens reach this state through getInstance; onLogon resets the per-session data, and
 * handlePush writes pushed prices into contractData and flags profits for a refresh.
 */
package com.galrero.mhdxh.app;

import android.app.Application;
import android.content.pm.PackageManager;

import com.galrero.mhdxh.data.ContractData;
import com.galrero.mhdxh.data.DataCenter;
import com.galrero.mhdxh.data.PositionManager;
import com.galrero.mhdxh.data.table.QuoteCursor;
import com.galrero.mhdxh.model.StringTriple;
import com.galrero.mhdxh.net.NetConnect;
import com.galrero.mhdxh.settings.SettingsManager;
import com.galrero.mhdxh.tools.ByteUtils;
import com.galrero.mhdxh.tools.HttpFetcher;
import com.galrero.mhdxh.tools.IniFile;
import com.galrero.mhdxh.tools.ProfitUtils;
import com.galrero.mhdxh.trade.record.ContractKeys;
import com.galrero.mhdxh.ui.main_activity.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    /**
     * Set in onCreate; null before the application is created.
     */
    private static MyApp instance;

    public NetConnect mainConnect;
    public NetConnect auxConnect;
    public DataCenter dataCenter;
    public ContractData contractData;
    public PositionManager positionManager;
    public List contractList;
    public TradeSession tradeSession;
    /** StringTriple: the label and the class name of the screen it opens. */
    public List homeMenuItems;

    public boolean connected;
    public int sessionId;
    public String logonAccount = "";
    public String logonPassword = "";
    public int logonType;
    public int logonFlag;
    public MainTabActivity mainTabActivity;
    public boolean mainTabVisible;

    public boolean updateDialogShown;
    public String updateMessage;
    /** Offered by the update address; 0 until it answered. */
    public int updateVersion;
    public String updateUrl;

    private int state;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainConnect = new NetConnect(this);
        dataCenter = new DataCenter();
        contractData = new ContractData();
        positionManager = new PositionManager();
        contractList = new ArrayList();
        tradeSession = new TradeSession();
        homeMenuItems = new ArrayList();

        IniFile conf = new IniFile();
        conf.load(this, "defaultConfig.ini");
        String menu = conf.getValue("menu", "items", "");
        // The menu value is entries split by '|', each 'label,class' split by ','; tokens count
        // from 1 and the loop stops at the first empty one, so 'A,x|B,y' gives two items and an
        // empty entry between bars ends the list.
        for (int i = 1; !ByteUtils.getToken(menu, i, '|').isEmpty(); i++) {
            String item = ByteUtils.getToken(menu, i, '|');
            homeMenuItems.add(new StringTriple(ByteUtils.getToken(item, 1, ','),
                    ByteUtils.getToken(item, 2, ','), null));
        }
        final String address = conf.getValue("update", "url", "");
        // The update check runs on its own thread because Android forbids network access on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkUpdate(address);
            }
        }).start();
    }

    /**
     * Asks the update address for its three lines: version code, download address, message.
     */
    private void checkUpdate(String address) {
        String text = HttpFetcher.get(address);
        if (text == null) {
            return;
        }
        // A limit of 3 keeps any further newlines inside the message; a reply of fewer than three
        // lines leaves the update fields as they were.
        String[] lines = text.split("\n", 3);
        if (lines.length < 3) {
            return;
        }
        updateUrl = lines[1].trim();
        updateMessage = lines[2].trim();
        // Parsed as a float and truncated, so '12' and '12.9' both give 12; it is written after
        // the address and message.
        updateVersion = (int) ByteUtils.toFloat(lines[0]);
    }

    /**
     * True when the offered version is newer than this app and not the one the user skipped.
     */
    public boolean hasNewVersion() {
        int own;
        try {
            own = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Without its own package info the app counts as version 0, so any positive offered
            // version qualifies.
            own = 0;
        }
        return updateVersion > own && updateVersion != SettingsManager.getInstance().getSkippedVersion();
    }

    /**
     * Connection state: 2 logged on, 6 session resumed.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void onLogon() {
        // Clears the previous session's contracts, prices and cancellable orders so none of them
        // shows for the new logon.
        connected = true;
        contractList.clear();
        contractData.clear();
        positionManager.clear();
    }

    /**
     * A quote push (184): a table of market (54), contract id (63) and latest price (31).
     */
    public void handlePush(byte[] data, int length) {
        QuoteCursor quotes = new QuoteCursor();
        // A cut-short table changes nothing and does not set the refresh flag.
        if (!quotes.read(data, 0, length)) {
            return;
        }
        for (int i = 0; i < quotes.rowCount; i++) {
            quotes.moveTo(i);
            StringBuffer code = new StringBuffer();
            // parseCode returns a type number and writes a code into code from the market and
            // contract id; together they key the price in contractData.
            int type = ContractKeys.parseCode(quotes.getString(54), quotes.getString(63), code);
            contractData.setPrice((short) type, code.toString(), ByteUtils.toFloat(quotes.getString(31)));
        }
        // Set once after all rows, even when the table has none.
        ProfitUtils.needRefresh = true;
    }
}
