package com.galrero.mhdxh.data;

// SKELETON: replace with the real body
public final class Decompressor {
    public static int uncompress(byte[] src, int length, byte[] dst) { return -1; }
}
