/*
 * One byte wide: 300 is kept as 44, its low eight bits.
 */
package com.veldano.streaming.core.io.object;

/**
 * An unsigned byte.
 */
public class UnsignedByte extends Unsigned {

    private static final long serialVersionUID = 1L;

    public UnsignedByte(int value) {
        super(value, 1);
    }
}
