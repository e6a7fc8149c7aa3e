/*
 * Collects bytes, growing its array as needed; copy gives an independent snapshot.
 */
package com.galrero.mhdxh.data;

import java.util.Arrays;

/**
 * A growing byte array: data holds length bytes.
 */
public final class ByteBuffer {
    public byte[] data = new byte[8192];
    public int length = 0;

    public void append(byte[] src, int off, int len) {
        if (length + len > data.length) {
            // Grows to double size or to exactly what is needed, whichever is larger: 8000 held
            // plus 500 needs 8500, so the array becomes 16384.
            data = Arrays.copyOf(data, Math.max(data.length * 2, length + len));
        }
        System.arraycopy(src, off, data, length, len);
        length += len;
    }

    public ByteBuffer copy() {
        ByteBuffer result = new ByteBuffer();
        result.data = Arrays.copyOf(data, data.length);
        result.length = length;
        return result;
    }
}
