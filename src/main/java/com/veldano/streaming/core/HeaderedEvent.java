package com.veldano.streaming.core;

import com.veldano.streaming.core.event.Event;
import com.veldano.streaming.core.event.EventListener;

/**
 * An event that has a Header.
 * 
 */
public interface HeaderedEvent extends Event {

    /**
     * Get the Header of Message that contains this event
     * @return Header Header of the Message that contains this event
     */
    Header getHeader();

    /**
     * Set the Header of the message that contains this event
     * @param header Header of the message that contains this event
     */
    void setHeader(Header header);

    /** Set the timestamp of the message */
    void setTimestamp(int timestamp);

    /** Get the timestamp of the message.
     * @return int*/
    int getTimestamp();

    /**
     * Set the datatype of the message
     * @param type Type from Type
     */
    void setDataType(byte type);

    /**
     * Return the datatype of the message
     *
     * @return byte
     */
    byte getDataType();

    /**
     * Returns the message type
     */
    byte getMessageType();

    /**
     * Sets listener
     */
    void setListener(EventListener listener);

    /**
     * Reset states
     */
    void reset();

    /**
     * Dispose the packet.
     */
    void dispose();
}
