/*
 * Stores a non-negative value masked to length bytes; the constructor and each setter keep it
 * within that width, and getBytes writes it big-endian.
 */
package com.veldano.streaming.core.io.object;

/**
 * An unsigned number of a fixed count of bytes, written big-endian.
 */
abstract class Unsigned extends HexNumber {

    private static final long serialVersionUID = 1L;

    private long value;

    private int length;

    Unsigned(long value, int length) {
        this.length = length;
        this.value = value & mask();
    }

    private long mask() {
        // Eight or more bytes keep all bits; otherwise, for example, length 2 gives 0xFFFF.
        return length >= 8 ? -1L : (1L << (length * 8)) - 1;
    }

    @Override
    public int compareTo(HexNumber thatObj) {
        return Long.compare(longValue(), thatObj.longValue());
    }

    @Override
    public void setValue(int val) {
        // The int is sign-extended before masking, so -1 with length 4 becomes 4294967295.
        value = val & mask();
    }

    @Override
    public byte[] getBytes() {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Most significant byte first: 0x1234 with length 2 gives 0x12, then 0x34.
            bytes[i] = (byte) (value >>> (8 * (length - 1 - i)));
        }
        return bytes;
    }

    @Override
    public void setLength(int length) {
        this.length = length;
        // Shrinking the length cuts the high bytes off the value; growing it again later does not
        // bring them back.
        value &= mask();
    }

    @Override
    public boolean equals(Object obj) {
        // Only the value is compared, so UnsignedByte(5) equals UnsignedInt(5).
        return obj instanceof Unsigned && ((Unsigned) obj).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }
}
