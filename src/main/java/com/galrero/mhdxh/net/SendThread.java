/*
 * Runs one socket for a NetConnect on its own daemon thread. run connects to the first reachable
 * address, then loops: a queued request is written before any waiting reply is read, and each
 * reply is parsed into the NetConnect and, while busy, posted to its handler as a copy. Other
 * threads enqueue through send and stop the thread with close; this object's monitor guards the
 * queue and the connected and failed flags.
 */
package com.galrero.mhdxh.net;

import android.os.Handler;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * One connection of a NetConnect. Only this thread uses the socket (Android allows no network on
 * the main thread): it writes the queued requests and hands complete replies to the handler.
 */
final class SendThread extends Thread {
    /**
     * Milliseconds: connect waits up to 3 s per address, send up to 6 s for a connection.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    private static final int SEND_WAIT = 6000;

    /**
     * Volatile because close clears it from another thread while this thread's loops test it.
     */
    volatile boolean running;
    private final NetConnect netConnect;
    /**
     * Read only in closed: a main connection that drops also clears the app's connected flag.
     */
    private boolean mainConnect;
    private volatile Socket socket;
    private boolean connected;
    private final LinkedList<byte[]> queue = new LinkedList<byte[]>();
    private boolean failed;

    SendThread(NetConnect netConnect) {
        super("SendThread");
        this.netConnect = netConnect;
        setDaemon(true);
    }

    void markMainConnect() {
        mainConnect = true;
    }

    @Override
    public void run() {
        try {
            Socket s = connect();
            if (s != null) {
                exchange(new DataInputStream(s.getInputStream()), s.getOutputStream());
            }
        } catch (IOException e) {
            // the connection was closed
        }
        closed();
    }

    private Socket connect() {
        // A failed address is removed with removeIp(0) and the loop tries whatever ips[0] then
        // holds, until it connects, no addresses remain or the thread is stopped.
        while (running && netConnect.ipCount > 0) {
            String ip = netConnect.ips[0];
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(ip, netConnect.port), CONNECT_TIMEOUT);
                synchronized (this) {
                    // A close during the attempt leaves running false, so the new socket is closed
                    // instead of kept; notifyAll wakes senders waiting for connected.
                    if (running) {
                        connected = true;
                        socket = s;
                        netConnect.address = ip;
                        notifyAll();
                        return s;
                    }
                }
                s.close();
                return null;
            } catch (IOException e) {
                netConnect.removeIp(0);
            }
        }
        return null;
    }

    private void exchange(DataInputStream in, OutputStream out) throws IOException {
        byte[] packet = new byte[PacketCodec.HEADER_LENGTH + 0xFFFF];
        PacketHeader head = new PacketHeader();
        while (running) {
            byte[] request;
            synchronized (this) {
                request = queue.poll();
                // With nothing to write and no full header to read, it waits 20 ms or until send's
                // notifyAll, then looks again.
                if (request == null && in.available() < PacketCodec.HEADER_LENGTH) {
                    try {
                        wait(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
            }
            if (request != null) {
                out.write(request);
                out.flush();
                continue;
            }
            in.readFully(packet, 0, PacketCodec.HEADER_LENGTH);
            // The header is always read whole, so checkData never returns 0 here; a bad header
            // ends the connection.
            if (PacketCodec.checkData(packet, PacketCodec.HEADER_LENGTH, head) < 0) {
                return;
            }
            in.readFully(packet, PacketCodec.HEADER_LENGTH, head.dataLength);
            netConnect.parseReply(packet, PacketCodec.HEADER_LENGTH + head.dataLength,
                    netConnect.replyBuffer);
            Handler handler = netConnect.handler;
            if (running && netConnect.busy && handler != null) {
                // A copy is sent because replyBuffer is refilled by the next reply while the
                // handler may still read this one.
                handler.sendMessage(handler.obtainMessage(netConnect.replyCode,
                        netConnect.replyBuffer.copy()));
            }
        }
    }

    /**
     * Waiting senders give up; a connection that dropped by itself (not by close) is marked closed.
     */
    private void closed() {
        synchronized (this) {
            failed = true;
            notifyAll();
        }
        closeSocket();
        synchronized (netConnect) {
            // close has already cleared running, so this runs only when the connection ended by
            // itself.
            if (running) {
                if (mainConnect) {
                    netConnect.app.connected = false;
                }
                netConnect.cancelHeartbeat();
                running = false;
            }
        }
    }

    int send(byte[] data, int length) {
        return send(data, length, false);
    }

    /**
     * Queues a request for this thread to write once connected; -1 without a connection within
     * SEND_WAIT.
     */
    synchronized int send(byte[] data, int length, boolean heartbeat) {
        // Waits against a fixed deadline, recomputing what is left after each wake, so early wakes
        // don't extend the 6 s.
        long end = System.currentTimeMillis() + SEND_WAIT;
        long left = SEND_WAIT;
        while (!connected && !failed && left > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                return -1;
            }
            left = end - System.currentTimeMillis();
        }
        if (!connected || failed || !running) {
            return -1;
        }
        // The bytes are copied, so the caller may reuse its buffer at once; notifyAll wakes the
        // exchange loop to write them.
        queue.add(Arrays.copyOf(data, length));
        notifyAll();
        return length;
    }

    void close() {
        // Cleared before the socket closes, so the thread's closed step skips the
        // dropped-connection handling; closing the socket also ends a blocked read.
        running = false;
        netConnect.cancelHeartbeat();
        synchronized (this) {
            failed = true;
            notifyAll();
        }
        closeSocket();
    }

    private void closeSocket() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    boolean isConnected() {
        Socket s = socket;
        return running && s != null && !s.isClosed();
    }
}
