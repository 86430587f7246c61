package com.veldano.streaming.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One media track of a session description: its RTP format, its attributes and the interleaved
 * channels that StreamConfiguration gives it.
 */
public class SDPTrack {

    /** The RTP format of a track: payload type and "encoding/clock rate". */
    public static class Format {
        public int d;
        public String rtpmap;
    }

    public String media;
    public Format a = new Format();
    /** Element 0 is the track's control name; the rest are further "a=" attributes. */
    public List<String> d = new ArrayList<String>();
    /** RTP channel. */
    public int e;
    /** RTCP channel. */
    public int f;

    public SDPTrack(String media, int payloadType, String rtpmap, String control, String... attributes) {
        this.media = media;
        this.a.d = payloadType;
        this.a.rtpmap = rtpmap;
        this.d.add(control);
        this.d.addAll(Arrays.asList(attributes));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("m=").append(media).append(" 0 RTP/AVP ").append(a.d).append("\r\n");
        sb.append("a=rtpmap:").append(a.d).append(' ').append(a.rtpmap).append("\r\n");
        for (int i = 1; i < d.size(); i++) {
            sb.append("a=").append(d.get(i)).append("\r\n");
        }
        sb.append("a=control:").append(d.get(0)).append("\r\n");
        return sb.toString();
    }
}
