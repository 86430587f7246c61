/*
 * Reads a packet from a MINA IoBuffer and writes it back out. The constructor consumes the buffer
 * from its current position to its end, and the bytes left after the header fields become the
 * payload. encode and encodeTo write only the two flag bytes, the channel id, the two timestamps
 * and the payload. Parsed chunk headers and payload-info data are held in fields but are never
 * written out, so a parse followed by an encode does not reproduce the input when either one is
 * present.
 */
package com.veldano.streaming.core;

import org.apache.mina.core.buffer.IoBuffer;

import com.veldano.streaming.core.io.object.UnsignedByte;
import com.veldano.streaming.core.io.object.UnsignedInt;
import com.veldano.streaming.core.io.object.UnsignedShort;

/**
 * A packet made of two flag bytes, a channel id, two timestamps, optional chunk headers and
 * payload info, followed by the payload bytes.
 */
public class Packet implements IoPacket, TypedPacket {

    /** Main Headers */
    public byte headerType;

    public boolean hasTimer;

    public boolean hasPayloadInfo;

    public byte chunkCount;

    public boolean lastChunk;

    public UnsignedByte type;

    public UnsignedShort channelId;

    public UnsignedInt timestamp;

    public UnsignedInt timestampDelta;

    public String timestampHex;

    public UnsignedInt[] headers = new UnsignedInt[0];

    /** Data bytes */
    public byte[] payload;

    public Short extendedShort;

    public byte[][] extraChunks;

    public Packet() {
    }

    public Packet(IoBuffer in) {
        byte b0 = in.get();

        // For example, b0 of 0xB3 gives headerType 2, hasTimer true, hasPayloadInfo true and
        // chunkCount 3.
        headerType = (byte) ((b0 & 0xC0) >> 6);

        hasTimer = ((b0 & 0x20) >> 5) == 1;

        hasPayloadInfo = ((b0 & 0x10) >> 4) == 1;

        // The low nibble limits chunk headers to 0 through 15.
        chunkCount = (byte) ((b0 & 0x0F));

        byte b1 = in.get();

        // The top bit of b1 is lastChunk and the low seven bits give a type from 0 to 127.
        lastChunk = ((b1 & 0x80) >> 7) == 1;

        type = new UnsignedByte((b1 & 0x7F));

        channelId = new UnsignedShort(in.getShort());

        timestamp = new UnsignedInt(in.getInt());
        timestampDelta = new UnsignedInt(in.getInt());
        // Masking to 32 bits keeps the value unsigned, and Long.toHexString gives lowercase hex
        // with no leading zeros, so a delta of 255 gives "ff".
        timestampHex = Long.toHexString(timestampDelta.longValue() & 0XFFFFFFFFL);

        headers = new UnsignedInt[chunkCount];

        for (int i = 0; i < chunkCount; i++) {
            headers[i] = new UnsignedInt(in.getInt());
        }

        if (hasPayloadInfo) {
            // After this short comes a big-endian 16-bit chunk count; each chunk is a type byte
            // that is read and dropped, a size byte, and that many data bytes.
            extendedShort = in.getShort();
            int extShort = (in.get() & 0xFF) << 0x8;
            extShort = (in.get() & 0xFF) | extShort;
            extraChunks = new byte[extShort][0];
            while (extShort-- > 0) {
                int chunkType = (in.get() & 0xFF);
                int chunkSize = (in.get() & 0xFF);
                if (chunkSize > 0) {
                    // extShort has already been decremented, so with a count of 2 the first chunk
                    // lands at index 0 and the second at index 1. A zero-size chunk keeps its
                    // empty array.
                    extraChunks[extraChunks.length - 1 - extShort] = new byte[chunkSize];
                }
                int sIdx = 0;
                while (chunkSize-- > 0) {
                    extraChunks[extraChunks.length - 1 - extShort][sIdx++] = in.get();
                }
            }
        }

        // Everything left in the buffer becomes the payload, which is empty when nothing remains.
        payload = new byte[in.remaining()];
        in.get(payload);
    }

    @Override
    public IoBuffer encode() {
        IoBuffer buf = IoBuffer.allocate(1 + 1 + 2 + 4 + 4 + headers.length * 4 + payload.length);

        buf.limit((1 + 1 + 2 + 4 + 4 + headers.length * 4) + payload.length);

        // payload info and chunk headers are not written, so their bits stay zero
        byte b0 = (byte) ((headerType << 6) | (byte) (hasTimer ? 1 : 0) << 5);

        buf.put(b0);

        byte b1 = (byte) (((byte) (lastChunk ? 1 : 0) << 7) | type.intValue());
        buf.put(b1);

        buf.put(channelId.getBytes());

        buf.put(timestamp.getBytes());
        buf.put(timestampDelta.getBytes());

        buf.put(payload);

        // flip moves the limit to the last byte written and resets the position to zero, ready for
        // reading.
        buf.flip();

        return buf;
    }

    /**
     * Writes the same bytes as encode into the caller's buffer, which needs room for 12 bytes plus
     * the payload. flip then exposes everything from index zero, including any bytes that were
     * already in the buffer.
     */
    public IoBuffer encodeTo(IoBuffer buf) {

        // payload info and chunk headers are not written, so their bits stay zero
        byte b0 = (byte) ((headerType << 6) | (byte) (hasTimer ? 1 : 0) << 5);

        buf.put(b0);

        byte b1 = (byte) (((byte) (lastChunk ? 1 : 0) << 7) | type.intValue());
        buf.put(b1);

        buf.put(channelId.getBytes());

        buf.put(timestamp.getBytes());
        buf.put(timestampDelta.getBytes());

        buf.put(payload);

        buf.flip();

        return buf;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public int getType() {
        // Returns the seven-bit type read from the second header byte.
        return type.intValue();
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public UnsignedInt getTimestamp() {
        return timestamp;
    }
}
