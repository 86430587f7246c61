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
        public int payloadType;
        public String rtpmap;
    }

    public String media;
    public Format format = new Format();
    /** Element 0 is the track's control name; the rest are further "a=" attributes. */
    public List<String> attributes = new ArrayList<String>();
    /** RTP channel. */
    public int rtpChannel;
    /** RTCP channel. */
    public int rtcpChannel;

    public SDPTrack(String media, int payloadType, String rtpmap, String control, String... attributes) {
        this.media = media;
        this.format.payloadType = payloadType;
        this.format.rtpmap = rtpmap;
        this.attributes.add(control);
        this.attributes.addAll(Arrays.asList(attributes));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("m=").append(media).append(" 0 RTP/AVP ").append(format.payloadType).append("\r\n");
        sb.append("a=rtpmap:").append(format.payloadType).append(' ').append(format.rtpmap).append("\r\n");
        for (int i = 1; i < attributes.size(); i++) {
            sb.append("a=").append(attributes.get(i)).append("\r\n");
        }
        sb.append("a=control:").append(attributes.get(0)).append("\r\n");
        return sb.toString();
    }
}
