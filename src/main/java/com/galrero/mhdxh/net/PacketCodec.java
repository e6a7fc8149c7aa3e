/*
 * Builds the client's request packets and reads packet headers. Each builder writes its body at
 * offset 12 of the caller's buffer, then the header through writeHeader, which stamps the next
 * sequence number and returns the full length to send. sendInitRequest instead makes its own
 * buffer and sends it through the NetConnect; checkData serves SendThread for each reply header.
 */
package com.galrero.mhdxh.net;

import com.galrero.mhdxh.data.SSLEncrypt;
import com.galrero.mhdxh.tools.ByteUtils;

/**
 * Requests of the trade protocol and its 12-byte little-endian header: magic 0x7E, encrypt,
 * compress, error, u16 command, u16 sequence, index, count, u16 data length.
 */
public final class PacketCodec {
    /**
     * Command numbers carried in the header's u16 command field.
     */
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

    /**
     * Also sizes SendThread's receive buffer, 12 plus the largest u16 data length.
     */
    static final int HEADER_LENGTH = 12;
    private static final byte MAGIC = 0x7E;
    private static final int STR_LENGTH = 32;
    /**
     * Logon body: text fields at 0 and 32, then type at 64, session id at 66 and flag at 70.
     */
    private static final int LOGON_LENGTH = 72;

    /**
     * Last sequence number used; shared by all builders and advanced only in nextSequence.
     */
    private static int sequence = 0;

    private PacketCodec() {
    }

    /**
     * Reads the header into head: 0 when under 12 bytes, -1 when it is not a header, else 12.
     */
    static int checkData(byte[] data, int length, PacketHeader head) {
        if (length < HEADER_LENGTH) {
            return 0;
        }
        // Index and count sit in bytes 8 and 9; a header needs count 1 or more and an index below
        // it, so index 0 of count 1 passes and index 1 of count 1 fails.
        int index = data[8] & 0xFF;
        int count = data[9] & 0xFF;
        if (data[0] != MAGIC || count < 1 || index >= count) {
            return -1;
        }
        head.encryptFlag = data[1];
        head.compressFlag = data[2];
        head.errorCode = data[3];
        head.command = ByteReader.readInt(data, 4);
        head.sequence = ByteReader.readInt(data, 6);
        head.packetIndex = index;
        head.packetCount = count;
        head.dataLength = ByteReader.readInt(data, 10);
        return HEADER_LENGTH;
    }

    public static int buildNetCheck(byte[] buffer) {
        return writeHeader(buffer, CMD_NETCHECK, 0, false);
    }

    public static int buildHeartRequest(byte[] buffer) {
        return writeHeader(buffer, CMD_HEARTBEAT, 0, false);
    }

    /**
     * Sends [str32 account][str32 password][u16 type][4-byte session id][u16 flag], when encrypt
     * is true as [u16 cipher length][cipher].
     */
    public static int sendInitRequest(NetConnect connect, String account, String password, int type,
            int sessionId, int flag, boolean encrypt) {
        byte[] plain = new byte[LOGON_LENGTH];
        putString(plain, 0, account);
        putString(plain, STR_LENGTH, password);
        putShort(plain, 64, type);
        // The four-byte session id goes in as two little-endian halves, low half first, the order
        // ByteReader.readId reads.
        putShort(plain, 66, sessionId);
        putShort(plain, 68, sessionId >>> 16);
        putShort(plain, 70, flag);
        byte[] buffer = new byte[HEADER_LENGTH + 2 + LOGON_LENGTH + 8];
        int length;
        if (encrypt) {
            byte[] cipher = new byte[LOGON_LENGTH + 8];
            // 72 bytes are a whole number of DES blocks, so padding adds one full block and n is
            // 80; the data length is then 82 and the packet 94 bytes, which the buffer above holds
            // exactly.
            int n = SSLEncrypt.DesNcbcEncrypt(1, plain, cipher, LOGON_LENGTH, 0);
            if (n < 0) {
                // An encryption failure is returned as is, negative, and nothing is sent.
                return n;
            }
            putShort(buffer, HEADER_LENGTH, n);
            System.arraycopy(cipher, 0, buffer, HEADER_LENGTH + 2, n);
            length = writeHeader(buffer, CMD_LOGON, n + 2, true);
        } else {
            System.arraycopy(plain, 0, buffer, HEADER_LENGTH, LOGON_LENGTH);
            length = writeHeader(buffer, CMD_LOGON, LOGON_LENGTH, false);
        }
        return connect.send(buffer, length);
    }

    public static int buildQuery(byte[] buffer, int command) {
        return writeHeader(buffer, command, 0, false);
    }

    public static int buildClose(byte[] buffer, String contractId, String market, int direction,
            int quantity, int positionFlag) {
        int off = HEADER_LENGTH;
        putString(buffer, off, contractId);
        putString(buffer, off + STR_LENGTH, market);
        putShort(buffer, off + 64, direction);
        putShort(buffer, off + 66, quantity);
        putShort(buffer, off + 68, positionFlag);
        // Close body: contract id and market text fields, then direction, quantity and position
        // flag, 70 bytes in all, so the buffer needs at least 82.
        return writeHeader(buffer, CMD_CLOSE, 70, false);
    }

    public static int buildCancel(byte[] buffer, String orderId) {
        putString(buffer, HEADER_LENGTH, orderId);
        // A cancel is the 12-byte header plus one 32-byte order id, 44 bytes.
        return writeHeader(buffer, CMD_CANCEL, STR_LENGTH, false);
    }

    private static int writeHeader(byte[] buffer, int command, int dataLength, boolean encrypt) {
        buffer[0] = MAGIC;
        buffer[1] = (byte) (encrypt ? 1 : 0);
        // Requests go out uncompressed, with error 0, as the single packet 0 of 1.
        buffer[2] = 0;
        buffer[3] = 0;
        putShort(buffer, 4, command);
        putShort(buffer, 6, nextSequence());
        buffer[8] = 0;
        buffer[9] = 1;
        putShort(buffer, 10, dataLength);
        return HEADER_LENGTH + dataLength;
    }

    private static synchronized int nextSequence() {
        // Counts 1 to 65535 and wraps to 1, never 0: 65534 becomes 65535, and 65535 % 65535 is 0,
        // so the next is 1.
        sequence = sequence % 0xFFFF + 1;
        return sequence;
    }

    private static void putShort(byte[] buffer, int off, int value) {
        // Low byte first; anything above 16 bits is dropped.
        buffer[off] = (byte) value;
        buffer[off + 1] = (byte) (value >> 8);
    }

    private static void putString(byte[] buffer, int off, String text) {
        // Clearing all 32 bytes first zero-pads short text; longer encoded text is cut at 32
        // bytes.
        ByteUtils.clear(buffer, off, STR_LENGTH);
        byte[] bytes = text.getBytes(ByteUtils.CHARSET);
        System.arraycopy(bytes, 0, buffer, off, Math.min(bytes.length, STR_LENGTH));
    }
}
