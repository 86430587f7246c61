package com.veldano.streaming.media;

import com.veldano.streaming.core.SDPTrack;

/**
 * A source of published media; R5Stream.write sends its data on its track's channel.
 */
public interface IDataSource {

    SDPTrack getSDPTrack();
}
