package com.veldano.streaming.core.io.object;

/**
 * An RTP synchronisation source (SSRC).
 */
public class e extends UnsignedInt {

    private static final long serialVersionUID = 1L;

    public e(int value) {
        super(value);
    }
}
