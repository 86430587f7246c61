package com.veldano.streaming.event;

/**
 * A connection event, as the native engine reports it by code. The engine sets message for the
 * event that it reports.
 */
public enum R5ConnectionEvent {
    CONNECTED(1),
    DISCONNECTED(2),
    CLOSE(3),
    ERROR(4);

    private final int code;

    public String message;

    R5ConnectionEvent(int code) {
        this.code = code;
    }

    /**
     * Returns null for a code that no event has.
     */
    public static R5ConnectionEvent getEventFromCode(int code) {
        for (R5ConnectionEvent event : values()) {
            if (event.code == code) {
                return event;
            }
        }
        return null;
    }
}
