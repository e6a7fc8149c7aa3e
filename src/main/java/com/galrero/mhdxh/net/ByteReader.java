package com.galrero.mhdxh.net;

/**
 * Reads the protocol's little-endian numbers: an int is two bytes unsigned, a short two bytes
 * signed, a session id four bytes.
 */
public final class ByteReader {
    private ByteReader() {
    }

    public static byte readByte(byte[] data, int off) {
        return data[off];
    }

    public static int readShort(byte[] data, int off) {
        return (short) readInt(data, off);
    }

    public static int readInt(byte[] data, int off) {
        return (data[off] & 0xFF) | (data[off + 1] & 0xFF) << 8;
    }

    public static int readId(byte[] data, int off) {
        return readInt(data, off) | readInt(data, off + 2) << 16;
    }
}
