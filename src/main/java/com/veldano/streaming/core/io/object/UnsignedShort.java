/*
 * Two bytes wide: 70000 is kept as 4464, its low sixteen bits.
 */
package com.veldano.streaming.core.io.object;

/**
 * An unsigned 16-bit number.
 */
public class UnsignedShort extends Unsigned {

    private static final long serialVersionUID = 1L;

    public UnsignedShort(int value) {
        super(value, 2);
    }
}
