/*
 * Holds what parseReply produces: a length that is 0 normally, or an error code or -1 for 202/203
 * replies, a message text, and the multi-packet reassembly buffer. copy duplicates the buffer, and
 * clone delegates to it.
 */
package com.galrero.mhdxh.net;

import com.galrero.mhdxh.data.ByteBuffer;
import com.galrero.mhdxh.tools.ByteUtils;

public final class ReplyState {
    public int length;

    public String message;

    public ByteBuffer buffer;

    public ReplyState() {
        length = 0;
        message = new String();
        buffer = new ByteBuffer();
    }

    /**
     * Zeroes only the used bytes and sets the buffer length to 0; it leaves length and message
     * untouched.
     */
    public final void reset() {
        ByteBuffer buf = this.buffer;
        if (buf.length > 0) {
            ByteUtils.clear(buf.data, 0, buf.length);
            buf.length = 0;
        }
    }

    public final ReplyState copy() {
        ReplyState copy = new ReplyState();
        copy.length = this.length;
        copy.message = this.message;
        copy.buffer = this.buffer.copy();
        return copy;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
