package com.galrero.mhdxh.data;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class Decompressor {
    private Decompressor() {
    }

    /**
     * Inflates length bytes of src into dst; returns the inflated length, -1 when the stream is
     * broken, cut short or does not fit into dst.
     */
    public static int uncompress(byte[] src, int length, byte[] dst) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(src, 0, length);
            int n = 0;
            while (!inflater.finished() && n < dst.length) {
                int k = inflater.inflate(dst, n, dst.length - n);
                if (k == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                n += k;
            }
            return inflater.finished() ? n : -1;
        } catch (DataFormatException e) {
            return -1;
        } finally {
            inflater.end();
        }
    }
}
