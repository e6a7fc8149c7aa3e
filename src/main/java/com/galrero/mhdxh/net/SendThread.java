package com.galrero.mhdxh.net;

// SKELETON: replace with the real body
final class SendThread extends Thread {
    volatile boolean running;
    SendThread(NetConnect netConnect) { }
    void markMainConnect() { }
    int send(byte[] data, int length) { return -1; }
    int send(byte[] data, int length, boolean heartbeat) { return -1; }
    void close() { }
    boolean isConnected() { return false; }
}
