package com.veldano.streaming.core.io.object;

/**
 * An unsigned 32-bit RTP number (timestamp, sequence number); larger values wrap.
 */
public class RtpNumber extends UnsignedInt {

    private static final long serialVersionUID = 1L;

    public RtpNumber(long value) {
        super((int) value);
    }
}
