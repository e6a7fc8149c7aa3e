/*
 * Manages one server connection. A lazily started SendThread carries outgoing requests. parseReply
 * decodes incoming packets by checking the header, optionally decrypting and decompressing, and
 * reassembling multi-packet replies into a ReplyState, then reacts to heartbeat, net-check and
 * push commands. The instance referenced by app.mainConnect gets extra behaviour: its worker is
 * marked, a 10-second heartbeat timer is restarted after most replies, and net-check replies drive
 * logon or the replay of pending data. Server addresses are staged in pendingIps and copied into
 * ips.
 */
package com.galrero.mhdxh.net;

import android.os.Handler;

import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.data.Decompressor;
import com.galrero.mhdxh.data.SSLEncrypt;
import com.galrero.mhdxh.tools.ByteUtils;

import java.util.ArrayList;
import java.util.Timer;

public class NetConnect {
    public static final String TAG = NetConnect.class
            .getSimpleName();

    public MyApp app;

    private SendThread worker;

    Handler handler;

    public int port;

    String address;

    /**
     * Number of valid entries in pendingIps, at most 10.
     */
    private int pendingCount;

    private String[] pendingIps;

    int ipCount;

    /**
     * Request bytes replayed by resend; used only when non-null and pendingLength is positive.
     */
    private byte[] pendingData;

    private int pendingLength;

    /**
     * Active address list; only the first ipCount slots are meaningful.
     */
    String[] ips;
    /**
     * Cleared on every decoded packet, and set again once a multi-packet reply completes or a
     * net-check reply is handled.
     */
    boolean busy;

    /**
     * Command of the last decoded reply. For 202/203 replies it is replaced by the request code
     * carried in the payload.
     */
    int replyCode;

    public int sessionId;

    /**
     * Sequence number of the multi-packet reply currently being reassembled; packets with any
     * other sequence are dropped.
     */
    private int active;

    int sequence;


    ReplyState replyBuffer;

    public int[] codes;

    int retryInterval;

    private long lastTime;

    public boolean enabled;

    private Timer heartbeatTimer;

    private ArrayList list;

    private String rawText;

    public NetConnect(MyApp app) {
        worker = null;
        handler = null;
        port = 0;
        busy = false;
        sessionId = 0;
        active = 0;
        sequence = 0;
        retryInterval = 100;
        lastTime = 0L;
        enabled = false;
        heartbeatTimer = null;
        this.app = app;
        replyBuffer = new ReplyState();
        codes = new int[10];
        pendingIps = new String[10];
        pendingCount = 0;
        ips = new String[10];
        ipCount = 0;
        address = new String();
        list = new ArrayList();
        rawText = "";
    }

    /**
     * Shifts later entries down one slot. For example, with ipCount 3 and index 0, ips[1] and
     * ips[2] move to slots 0 and 1 and ipCount becomes 2. An out-of-range index is ignored.
     */
    final void removeIp(int index) {
        if (index >= 0 && index < ipCount) {
            for (int i = index + 1; i < ipCount; i++) {
                ips[i - 1] = ips[i];
            }
            ipCount--;
        }
    }

    final void applyPendingIps() {
        for (int i = 0; i < pendingCount; i++) {
            ips[i] = pendingIps[i];
        }

        ipCount = pendingCount;
    }

    /**
     * Replays pending data only on the main connection.
     */
    private synchronized void resend() {
        if (this == app.mainConnect) {
            if (pendingLength > 0 && pendingData != null) {
                send(pendingData, pendingLength);
            }
        }
    }

    final void cancelHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }

        heartbeatTimer = null;
    }


    /**
     * The previous timer is cancelled first so that only one heartbeat timer runs. The first tick
     * comes after 10 s and then repeats every 10 s.
     */
    private void startHeartbeat() {
        cancelHeartbeat();
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new HeartbeatTask(this), 10000L, 10000L);
    }

    /**
     * Starts a new worker when none exists or the last one stopped. The method is synchronized so
     * that concurrent callers cannot start two threads.
     */
    public final synchronized int send(byte[] buffer, int size) {
        if (worker == null || !worker.running) {
            worker = new SendThread(this);
            if (this == app.mainConnect) {
                worker.markMainConnect();
            }
            worker.running = true;
            worker.start();
        }
        return worker.send(buffer, size);
    }


    /**
     * Returns the bytes consumed (header plus data) for a valid packet. Input shorter than the
     * header gives 0, and a non-positive checkData result is returned unchanged. Bad lengths or
     * failed decompression give -12, and a failed decryption returns its own negative code. Every
     * accepted packet, even a partial or dropped one, reports its full size so the caller can
     * advance.
     */
    protected final int parseReply(byte[] buffer, int length, ReplyState state) {
        int i = 0;
        state.length = 0;
        if (length >= PacketCodec.HEADER_LENGTH) {
            PacketHeader head = new PacketHeader();
            i = PacketCodec.checkData(buffer, length, head);
            if (i > 0) {
                // The data must fit inside the received bytes. Encrypted data also needs its
                // 2-byte prefix, which the copy below skips.
                if (head.dataLength < 0 || head.dataLength > length - PacketCodec.HEADER_LENGTH
                        || (head.encryptFlag == 1 && head.dataLength < 2)) {
                    return -12;
                }
                // Extra 50 bytes of room for the decryption output.
                byte[] decompressBuffer = new byte[head.dataLength + 50];
                if (head.encryptFlag == 1) {
                    System.arraycopy(buffer, PacketCodec.HEADER_LENGTH + 2, decompressBuffer, 0,
                            head.dataLength - 2);
                } else {
                    System.arraycopy(buffer, PacketCodec.HEADER_LENGTH, decompressBuffer, 0,
                            head.dataLength);
                }
                int j = head.dataLength;
                if (head.encryptFlag == 1) {
                    byte[] decrypted = new byte[head.dataLength + 50];
                    int encryptedLength = ByteReader.readInt(buffer, PacketCodec.HEADER_LENGTH);
                    j = SSLEncrypt.DesNcbcEncrypt(0, decompressBuffer,
                            decrypted, encryptedLength, 0);
                    if (j >= 0) {
                        System.arraycopy(decrypted, 0, decompressBuffer, 0, decompressBuffer.length);
                    }
                }
                // Decryption failure is passed to the caller as its negative code.
                if (head.encryptFlag == 1 && j < 0) {
                    return j;
                }


                // Decoded payloads are limited to 8100 bytes, and larger plain payloads are
                // rejected with -12.
                byte[] payload = new byte[8100];
                if (head.compressFlag == 1) {
                    j = Decompressor.uncompress(decompressBuffer, j,
                            payload);
                    if (j <= 0) {
                        return -12;
                    }
                } else {
                    if (j > payload.length) {
                        return -12;
                    }
                    System.arraycopy(decompressBuffer, 0, payload, 0, j);
                }

                busy = false;
                replyCode = head.command;
                sequence = head.sequence;
                // 分包数据按序号拼接，收齐最后一包后才继续处理
                if (head.packetIndex >= 0 && head.packetIndex <= head.packetCount - 1) {
                    if (head.packetIndex == 0) {
                        state.reset();
                        active = head.sequence;
                    }
                    if (active != head.sequence) {
                        return head.dataLength + PacketCodec.HEADER_LENGTH;
                    }
                    state.buffer.append(payload, 0, j);
                    if (head.packetIndex < head.packetCount - 1) {
                        return head.dataLength + PacketCodec.HEADER_LENGTH;
                    }
                    busy = true;
                }
                // The payload starts with the original request code and an error code.
                // state.length becomes the error code, or -1 when it is zero, and replyCode takes
                // the request code so the branches below see that command.
                if (replyCode == 202 || replyCode == 203) {
                    int requestCode = ByteReader.readShort(payload, 0);
                    int errorCode = ByteReader.readInt(payload, 2);
                    if (errorCode != 0) {
                        state.length = errorCode;
                    } else {
                        state.length = -1;
                    }
                    state.message = ByteUtils.readString(payload, 4, 120);
                    replyCode = requestCode;
                }
                // The heartbeat restarts unless a 202/203 reply set a positive error code.
                if (app.mainConnect == this) {
                    if (state.length <= 0) {
                        startHeartbeat();
                    }
                }
                if (replyCode == PacketCodec.CMD_HEARTBEAT) {
                    busy = false;
                } else if (replyCode == PacketCodec.CMD_NETCHECK) {
                    // State 0 means a new logon: the session id is stored and the init request is
                    // sent. State 1 resumes the session: heartbeat starts and pending data is
                    // resent. In both cases the staged address list then becomes active.
                    byte sessionState = ByteReader.readByte(payload, 0);
                    if (sessionState == 0) {
                        app.sessionId = ByteReader.readId(payload, 1);
                        app.setState(2);
                        app.onLogon();
                        busy = true;
                        PacketCodec.sendInitRequest(app.mainConnect, app.logonAccount,
                                app.logonPassword, app.logonType,
                                app.sessionId, app.logonFlag, true);
                    }
                    else if (sessionState == 1) {
                        app.setState(6);
                        busy = true;
                        startHeartbeat();
                        resend();
                    }
                    applyPendingIps();
                } else if (replyCode == PacketCodec.CMD_QUOTE_PUSH) {
                    // Push handling reads the reassembled buffer, not the single-packet payload.
                    app.handlePush(state.buffer.data, state.buffer.length);
                }
                i = head.dataLength + PacketCodec.HEADER_LENGTH;
            }
        }
        return i;
    }

    public final String getAddress() {
        return address;
    }

    public final void setHandler(Handler h) {
        handler = h;
    }

    public final void setIps(String[] addresses, int count) {
        pendingCount = 0;
        int i = 0;
        // 先放数字开头的地址，再放其他地址
        for (int j = 0; j < count; j++) {
            String ip = addresses[j];
            if (ip != null && ip.length() > 0) {
                char c = ip.charAt(0);
                if (c >= '0' && c <= '9' && pendingCount < pendingIps.length) {
                    pendingIps[pendingCount] = ip;
                    pendingCount++;
                }
            }
        }

        for (int k = 0; k < count; k++) {
            String ip1 = addresses[k];
            if (ip1 != null && ip1.length() > 0) {
                char c1 = ip1.charAt(0);
                if ((c1 < '0' || c1 > '9') && pendingCount < pendingIps.length) {
                    pendingIps[pendingCount] = ip1;
                    pendingCount++;
                }
            }
        }

        for (; i < pendingCount; i++) {
            ips[i] = pendingIps[i];
        }
        ipCount = pendingCount;
    }


    /**
     * Closing either the main or the auxiliary connection clears the app's connected flag.
     */
    public final synchronized void close() {
        if (worker != null) {
            worker.close();
            worker = null;
        }
        if (this == app.auxConnect || this == app.mainConnect) {
            app.connected = false;
        }
    }

    public final boolean isConnected() {
        return worker != null && worker.isConnected();
    }

    /**
     * Builds a heartbeat request and sends it through the three-argument send, starting a worker
     * first if needed just as send does.
     */
    public final synchronized int sendHeartbeat() {
        byte[] request = new byte[8000];
        int length = PacketCodec.buildHeartRequest(request);
        if (worker == null || !worker.running) {
            worker = new SendThread(this);
            if (this == app.mainConnect) {
                worker.markMainConnect();
            }
            worker.running = true;
            worker.start();
        }
        return worker.send(request, length, true);
    }
    /**
     * Same worker start-up as send, carrying a net-check request whose reply is handled in
     * parseReply.
     */
    public final synchronized int sendNetCheck() {
        byte[] request = new byte[8000];
        int length = PacketCodec.buildNetCheck(request);
        if (worker == null || !worker.running) {
            worker = new SendThread(this);
            if (this == app.mainConnect) {
                worker.markMainConnect();
            }
            worker.running = true;
            worker.start();
        }
        return worker.send(request, length);
    }
}
