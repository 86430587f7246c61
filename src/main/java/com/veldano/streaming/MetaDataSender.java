/*
 * Every two seconds, for as long as the stream's _streamInUse flag stays set, this runnable builds
 * an "onMetaData" map from the publisher's audio and video sources and sends it on the stream. It
 * skips a cycle when _networkIsReady is false. The stream's flags and publisher are read on each
 * pass, so changes made elsewhere take effect on the next cycle.
 */
package com.veldano.streaming;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

class MetaDataSender implements Runnable {

    final R5Stream stream;

    MetaDataSender(R5Stream stream) {
        this.stream = stream;
    }

    @Override
    public void run() {
        // The flag is read again on each pass, so clearing it ends the loop within one sleep of
        // about two seconds.
        while (stream._streamInUse) {
            if (stream._networkIsReady) {
                boolean hasAudio = stream.publisher.audiosource != null;
                boolean hasVideo = stream.publisher.videosource != null;
                
                String streamingMode = "";
                // For example, an audio source without a video source gives "Audio", and both
                // sources present give "Video/Audio".
                if (!hasVideo && hasAudio) { streamingMode = "Audio"; }
                else if (!hasAudio && hasVideo) { streamingMode = "Video"; }
                else if (!hasAudio && !hasVideo) { streamingMode = "Empty"; }
                else { streamingMode = "Video/Audio"; }
                
                Map<String, String> map = new HashMap<String, String>();
                map.put("streamingMode", streamingMode);

                if (hasVideo) {
                    int orientation = stream.publisher.videosource.getOrientation();
                    map.put("orientation", String.valueOf(orientation));
                    // Width and height are joined by a comma, so a 1280 by 720 source gives
                    // "1280,720".
                    String resolution = stream.publisher.videosource.getWidth()+","+stream.publisher.videosource.getHeight();
                    map.put("resolution", resolution);
                } else {
                    // Without video the map still carries orientation "0" but has no resolution
                    // key.
                    int orientation = 0;
                    map.put("orientation", String.valueOf(orientation));
                }

                try {
					stream.send("onMetaData", map);
				} catch (Exception e) {
					Log.e("R5Stream", "Failed to send meta data");
				}
            }

            try {
                // Interrupts are ignored, so only the flag can stop the loop.
                Thread.sleep(2000);
            } catch (Exception e) { }
        }
    }
}
