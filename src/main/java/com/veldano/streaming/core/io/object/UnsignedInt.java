/*
 * Four bytes wide: -1 reads back as 4294967295 from longValue.
 */
package com.veldano.streaming.core.io.object;

/**
 * An unsigned 32-bit number.
 */
public class UnsignedInt extends Unsigned {

    private static final long serialVersionUID = 1L;

    public UnsignedInt(int value) {
        super(value, 4);
    }
}
