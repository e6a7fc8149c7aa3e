package com.galrero.mhdxh.data;

// SKELETON: replace with the real body
public final class SSLEncrypt {
    public static int DesNcbcEncrypt(int enc, byte[] in, byte[] out, int length, int unused) { return -1; }
}
