/*
 * An RTP payload type, kept to seven bits.
 */
package com.veldano.streaming.core.io.object;

/**
 * An RTP payload type.
 */
public class PayloadType extends UnsignedByte {

    private static final long serialVersionUID = 1L;

    PayloadType(int value) {
        // For example, 224 becomes 96, since 224 & 0x7F is 96.
        super(value & 0x7F);
    }

    public static PayloadType valueOf(int payloadType) {
        return new PayloadType(payloadType);
    }
}
