package com.veldano.streaming.source;

import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.media.IDataSource;
import com.veldano.streaming.media.R5AudioController;

/**
 * The microphone as a published source: mono AAC at the audio controller's sample rate, sent as
 * RTP payload type 97 with one AU header per packet.
 */
public class R5Microphone implements IDataSource {

    private final SDPTrack track;

    public R5Microphone() {
        int rate = R5AudioController.getInstance().sampleRate;
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
        int index = 0;
        while (index < rates.length - 1 && rates[index] != rate) {
            index++;
        }
        // AudioSpecificConfig: AAC LC (2), the rate's index, one channel.
        int config = (2 << 11) | (index << 7) | (1 << 3);
        track = new SDPTrack("audio", 97, "mpeg4-generic/" + rate + "/1", "trackID=1",
                "fmtp:97 streamtype=5; profile-level-id=15; mode=AAC-hbr; config=" + String.format("%04X", config)
                        + "; SizeLength=13; IndexLength=3; IndexDeltaLength=3");
    }

    @Override
    public SDPTrack getSDPTrack() {
        return track;
    }
}
