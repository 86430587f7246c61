package com.veldano.streaming.core;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * A packet that writes itself into a buffer.
 */
public interface IoPacket {

    IoBuffer encode();
}
