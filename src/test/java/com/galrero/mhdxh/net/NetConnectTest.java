/*
 * Drives NetConnect against the server process that StandIn.start launches once for the class.
 * Logons go through XHTradeLoginActivity as a user's would, and until idles the main looper while
 * replies arrive on other threads. After each test the shared mainConnect is closed, so the next
 * test logs in afresh. The parseReply test builds packets by hand and needs no server.
 */
package com.galrero.mhdxh.net;

import static com.galrero.mhdxh.testsupport.StandIn.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;
import android.widget.TextView;
import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.data.*;
import com.galrero.mhdxh.testsupport.StandIn;
import com.galrero.mhdxh.tools.ProfitUtils;
import com.galrero.mhdxh.ui.main_activity.*;
import java.util.*;
import java.util.zip.Deflater;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetConnectTest {
    MyApp app = MyApp.getInstance();

    /**
     * start polls each of its two ports up to 200 times, 100 ms apart, so it is run only once for
     * the class.
     */
    @BeforeClass public static void up() throws Exception { start(); }
    @AfterClass public static void down() throws Exception { stop(); }

    @After
    public void close() {
        // MyApp is a single shared instance, so without this close the next test would start
        // already connected.
        app.mainConnect.close();
    }

    void loggedIn() throws Exception {
        logIn("800001", "123456");
        until(() -> app.tradeSession.loggedIn);
    }

    @Test
    public void logonFillsContractsAndOpensPositions() throws Exception {
        XHTradeLoginActivity page = logIn("800001", "123456");
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent that until found.
        until(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(XianHuoDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, next[0].getIntExtra("page", 0));
        assertTrue(app.tradeSession.loggedIn && app.connected && app.sessionId != 0);
        assertEquals(2, app.getState());
        // The server's contract table has four rows; row 2 is the gold contract.
        assertEquals(4, app.contractList.size());
        ContractEntry gold = (ContractEntry) app.contractList.get(2);
        assertEquals(2, gold.type);
        assertEquals("AU2612", gold.code);
        assertEquals("1", gold.closeFlag);
    }

    @Test
    public void refusedLogonShowsTheMessageAndStaysOut() throws Exception {
        // Both refusals come back from the server as reply messages; onClick sends the empty
        // account without checking it.
        for (String[] c : new String[][] {{"800001", "1234", "交易密码错误"}, {"", "123456", "请输入交易账号"}}) {
            XHTradeLoginActivity page = logIn(c[0], c[1]);
            TextView message = page.findViewById(R.id.tv_trade_message);
            // onClick clears the message first, so any text means a reply has arrived.
            until(() -> message.length() > 0);
            assertEquals(c[2], message.getText().toString());
            assertFalse(app.tradeSession.loggedIn || app.connected);
            assertNull(shadowOf(page).getNextStartedActivity());
        }
    }

    @Test
    public void heartbeatsKeepTheSession() throws Exception {
        loggedIn();
        List<Integer> seen = new ArrayList<>();
        // Replaces the activity's handler so that every message code the connection posts is
        // recorded.
        app.mainConnect.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                seen.add(msg.what);
            }
        });
        new HeartbeatTask(app.mainConnect).run();
        until(() -> seen.contains(180));
        assertEquals(6, app.getState());
        seen.clear();
        // The second round follows an explicit heartbeat, which returns a positive count.
        assertTrue(app.mainConnect.sendHeartbeat() > 0);
        new HeartbeatTask(app.mainConnect).run();
        until(() -> seen.contains(180));
        assertFalse(seen.contains(1));
    }

    @Test
    public void quotePushReachesContractData() throws Exception {
        loggedIn();
        // The flag is cleared, so only a quote push received after logon can set it again.
        ProfitUtils.needRefresh = false;
        until(() -> ProfitUtils.needRefresh);
        HoldingRecord gold = new HoldingRecord();
        app.contractData.fillRecord(gold, (short) 5, "AUTD", false);
        // The price is checked within 5 of 450.8 for contract type 5, "AUTD".
        assertEquals(450.8f, gold.price, 5f);
    }

    @Test
    public void closeEndsTheWorkerAndASendConnectsAgain() throws Exception {
        loggedIn();
        NetConnect connect = app.mainConnect;
        connect.close();
        assertFalse(connect.isConnected() || app.connected);
        connect.setIps(new String[] {"localhost", "127.0.0.1"}, 2);
        assertEquals(Arrays.asList("127.0.0.1", "localhost"), Arrays.asList(connect.ips).subList(0, 2));
        // A send after close opens a new connection, and the wait shows the worker running again.
        assertTrue(connect.sendNetCheck() > 0);
        until(() -> app.connected && connect.isConnected());
    }

    /**
     * Lays out the 14-byte header: byte 0 0x7E, bytes 1 and 2 set to 1, fragment index at 8 and
     * count at 9, then two little-endian lengths. For 8 data bytes, p[10] is 10 and p[12] is 8.
     * Bytes 3, 6 and 7 stay 0.
     */
    static byte[] packet(int index, int count, byte[] data) {
        byte[] p = new byte[14 + data.length];
        p[0] = 0x7E;
        p[1] = p[2] = 1;
        p[4] = 0x2F; // command 303
        p[5] = 1;
        p[8] = (byte) index;
        p[9] = (byte) count;
        p[10] = (byte) (data.length + 2);
        p[11] = (byte) ((data.length + 2) >> 8);
        p[12] = (byte) data.length;
        p[13] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, p, 14, data.length);
        return p;
    }

    @Test
    public void parseReplyJoinsInflatesDecryptsAndRefusesBadHeaders() {
        NetConnect connect = new NetConnect(app);
        byte[] plain = new byte[300];
        for (int i = 0; i < plain.length; i++) {
            // A varied pattern, for example i=120 gives 120%7 + 120/50 = 1 + 2 = 3.
            plain[i] = (byte) (i % 7 + i / 50);
        }
        // Each 150-byte half is deflated and encrypted on its own and sent as fragment i of 2.
        for (int i = 0; i < 2; i++) {
            Deflater deflater = new Deflater();
            deflater.setInput(plain, i * 150, 150);
            deflater.finish();
            byte[] zipped = new byte[400];
            byte[] cipher = new byte[400];
            // deflate returns the compressed length, which becomes the input length; n is the
            // cipher's length.
            int n = SSLEncrypt.DesNcbcEncrypt(1, zipped, cipher, deflater.deflate(zipped), 0);
            byte[] p = packet(i, 2, Arrays.copyOf(cipher, n));
            // parseReply returns the bytes it consumed. busy is false after fragment 0 and true
            // after fragment 1, the last one.
            assertEquals(p.length, connect.parseReply(p, p.length, connect.replyBuffer));
            assertEquals(i == 1, connect.busy);
        }
        assertEquals(303, connect.replyCode);
        // The two halves, inflated and joined, must give back all 300 plain bytes.
        assertArrayEquals(plain, Arrays.copyOf(connect.replyBuffer.buffer.data, connect.replyBuffer.buffer.length));
        byte[] badMagic = packet(0, 1, new byte[8]);
        badMagic[0] = 0;
        assertTrue(connect.parseReply(badMagic, badMagic.length, connect.replyBuffer) < 0);
        // Index 1 with a count of 1 is out of range and is refused.
        byte[] badIndex = packet(1, 1, new byte[8]);
        assertTrue(connect.parseReply(badIndex, badIndex.length, connect.replyBuffer) < 0);
    }
}
