package com.veldano.streaming.source;

import android.view.SurfaceHolder;

import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.media.IDataSource;

/**
 * A source of video frames (YV12) that the publisher encodes as H.264, sent as RTP payload type
 * 96.
 */
public abstract class R5VideoSource implements IDataSource {

    /** The last frame captured, YV12. */
    public byte[] lastFrame;

    protected int width;
    protected int height;
    protected int bitrate = 1000000;
    protected int framerate = 15;
    protected int keyFramerate = 2;
    protected int orientation;

    private final SDPTrack track = new SDPTrack("video", 96, "H264/90000", "trackID=0", "fmtp:96 packetization-mode=1");

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Bits per second. */
    public int getBitrate() {
        return bitrate;
    }

    public int getFramerate() {
        return framerate;
    }

    /** Seconds between key frames. */
    public int getKeyFramerate() {
        return keyFramerate;
    }

    /** Degrees the frames must be turned to show upright. */
    public int getOrientation() {
        return orientation;
    }

    @Override
    public SDPTrack getSDPTrack() {
        return track;
    }

    /**
     * Starts capturing, shown on the holder's surface, and hands each frame to the publisher.
     */
    public abstract void startCapture(R5Publisher publisher, SurfaceHolder holder);

    /** Stops capturing; harmless when not capturing. */
    public abstract void stopCapture();

    /**
     * YV12 (Y plane, then V plane, then U plane) to semi-planar (Y plane, then U and V
     * interleaved), as the encoder takes it.
     */
    public static byte[] YV12toYUV420PackedSemiPlanar(byte[] input, byte[] output, int width, int height) {
        int frameSize = width * height;
        int quarter = frameSize / 4;
        System.arraycopy(input, 0, output, 0, frameSize);
        for (int i = 0; i < quarter; i++) {
            output[frameSize + i * 2] = input[frameSize + quarter + i];
            output[frameSize + i * 2 + 1] = input[frameSize + i];
        }
        return output;
    }
}
