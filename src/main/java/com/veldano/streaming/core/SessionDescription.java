package com.veldano.streaming.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The session description (SDP) of a published stream: its text is the body that announces the
 * stream, and its tracks get the SETUP requests.
 */
public class SessionDescription {

    /** The media tracks. */
    public List<SDPTrack> tracks = new ArrayList<SDPTrack>();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=stream\r\nc=IN IP4 0.0.0.0\r\nt=0 0\r\n");
        for (SDPTrack track : tracks) {
            sb.append(track);
        }
        return sb.toString();
    }
}
