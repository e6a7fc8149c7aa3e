/*
 * Static helpers for text: splitting into tokens, parsing floats leniently, and reading or zeroing
 * zero-terminated UTF-8 strings in byte arrays.
 */
package com.galrero.mhdxh.tools;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class ByteUtils {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    private ByteUtils() {
    }

    /**
     * The n-th token (1-based) of text split at sep; "" past the end.
     */
    public static String getToken(String text, int n, char sep) {
        int start = 0;
        // Skips n-1 separators; for n of 1 or less the loop does not run and the first token is
        // returned. getToken("a,b,c", 2, ',') moves start to 2 and returns "b".
        for (int i = 1; i < n; i++) {
            int next = text.indexOf(sep, start);
            if (next < 0) {
                return "";
            }
            start = next + 1;
        }
        int end = text.indexOf(sep, start);
        return end < 0 ? text.substring(start) : text.substring(start, end);
    }

    public static float toFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0.0f;
        }
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    /**
     * Text of at most max bytes from off, ending at the first zero byte.
     */
    public static String readString(byte[] data, int off, int max) {
        // Caps the scan at the array end; with no zero byte the whole range is decoded.
        int end = Math.min(data.length, off + max);
        int i = off;
        while (i < end && data[i] != 0) {
            i++;
        }
        return new String(data, off, i - off, CHARSET);
    }

    public static void clear(byte[] data, int off, int len) {
        Arrays.fill(data, off, off + len, (byte) 0);
    }
}
