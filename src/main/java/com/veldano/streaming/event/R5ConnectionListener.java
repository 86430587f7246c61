package com.veldano.streaming.event;

/**
 * Receives the connection events of a stream or a connection.
 */
public interface R5ConnectionListener {

    void onConnectionEvent(R5ConnectionEvent event);
}
