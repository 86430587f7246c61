package com.veldano.streaming.core.io.object;

/**
 * An RTP synchronisation source (SSRC).
 */
public class SyncSource extends UnsignedInt {

    private static final long serialVersionUID = 1L;

    public SyncSource(int value) {
        super(value);
    }
}
