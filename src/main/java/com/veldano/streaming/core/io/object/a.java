package com.veldano.streaming.core.io.object;

/**
 * An RTP payload type.
 */
public class a extends UnsignedByte {

    private static final long serialVersionUID = 1L;

    a(int value) {
        super(value & 0x7F);
    }

    public static a a(int payloadType) {
        return new a(payloadType);
    }
}
