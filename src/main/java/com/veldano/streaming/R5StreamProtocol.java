package com.veldano.streaming;

/**
 * The transport protocol of a connection. Its value is the number that the native engine takes
 * in R5Connection.connect.
 */
public enum R5StreamProtocol {
    RTSP(0);

    private final int value;

    R5StreamProtocol(int value) {
        this.value = value;
    }

    public int getProtocolValue() {
        return value;
    }
}
