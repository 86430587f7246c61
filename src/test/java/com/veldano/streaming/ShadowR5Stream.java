package com.veldano.streaming;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The native engine's side of R5Stream in tests: it keeps what the stream hands it, reports
 * CONNECTED when a publish is configured, and gives the debug text and frame set here.
 */
@Implements(R5Stream.class)
public class ShadowR5Stream {

    @RealObject
    R5Stream real;

    public volatile R5Stream.StreamConfiguration configured, started;
    public volatile byte[] lastPacket;
    public volatile boolean stopped;
    public volatile String debugInfo;
    public byte[] image;
    public int imageWidth;

    @Implementation
    protected void configureConnection(R5Stream.StreamConfiguration configuration, String data) {
        configured = configuration;
        real.onConfigurationStatus(1, configuration.domain);
    }

    @Implementation
    protected void startStream(R5Stream.StreamConfiguration configuration) {
        started = configuration;
    }

    @Implementation
    protected void queue_payload(byte[] data, int packetSize) {
        lastPacket = data;
    }

    @Implementation
    protected void stopStream() {
        stopped = true;
    }

    @Implementation
    protected String getDebugInfo() {
        return debugInfo;
    }

    @Implementation
    protected byte[] getStreamImageBytes(R5Stream.BitmapInfo info) {
        info.width = imageWidth;
        info.height = image.length / 4 / imageWidth;
        return image;
    }
}
