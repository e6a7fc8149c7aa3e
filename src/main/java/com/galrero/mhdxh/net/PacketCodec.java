package com.galrero.mhdxh.net;

// SKELETON: replace with the real body
public final class PacketCodec {
    public static final int CMD_HEARTBEAT = 1;
    public static final int CMD_NETCHECK = 180;
    public static final int CMD_LOGON = 181;
    public static final int CMD_QUOTE_PUSH = 184;
    public static final int CMD_QUERY_FUNDS = 301;
    public static final int CMD_QUERY_ORDERS = 302;
    public static final int CMD_QUERY_POSITIONS = 303;
    public static final int CMD_QUERY_CANCELLABLE = 304;
    public static final int CMD_QUERY_FILLS = 305;
    public static final int CMD_QUERY_HOLDINGS = 306;
    public static final int CMD_QUERY_BANK = 307;
    public static final int CMD_CLOSE = 310;
    public static final int CMD_CANCEL = 311;
    static int checkData(byte[] data, int length, PacketHeader head) { return 0; }
    public static int buildNetCheck(byte[] buffer) { return 0; }
    public static int buildHeartRequest(byte[] buffer) { return 0; }
    public static int sendInitRequest(NetConnect connect, String account, String password, int type,
            int sessionId, int flag, boolean encrypt) { return 0; }
    public static int buildQuery(byte[] buffer, int command) { return 0; }
    public static int buildClose(byte[] buffer, String contractId, String market, int direction,
            int quantity, int positionFlag) { return 0; }
    public static int buildCancel(byte[] buffer, String orderId) { return 0; }
}
