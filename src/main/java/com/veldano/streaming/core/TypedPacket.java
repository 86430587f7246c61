package com.veldano.streaming.core;

/**
 * A packet that carries a type number.
 */
public interface TypedPacket {

    int getType();
}
