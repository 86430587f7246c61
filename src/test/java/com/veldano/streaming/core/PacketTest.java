/*
 * Unit tests for the packet layer. They decode a Packet from raw bytes and re-encode its header,
 * copy a Header and round-trip it through Java object serialization, and check hex formatting on
 * the unsigned number wrappers.
 */
package com.veldano.streaming.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldano.streaming.core.io.object.UnsignedInt;
import com.veldano.streaming.core.io.object.UnsignedShort;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PacketTest {

    @Test
    public void packetDecodesEachExtraChunkAndEncodesItsHeader() {
        // 0x71 decodes to header type 1 with hasTimer, hasPayloadInfo and lastChunk all set, 0x94
        // to type 0x14, and 0x01 0x02 to channel 0x0102.
        byte[] bytes = {
            0x71, (byte) 0x94, 0x01, 0x02, 0, 0, 0, 0x10, 0, 0, 0, 0x05, // flags, type, channel, timestamps
            0x0A, 0x0B, 0x0C, 0x0D, // one chunk header
            0, 7, 0, 2, // extended short, two extra chunks
            1, 2, 0x11, 0x22, 2, 1, 0x33, // chunk type, size, bytes
            0x55, 0x66}; // payload
        Packet packet = new Packet(IoBuffer.wrap(bytes));
        assertEquals(1, packet.headerType);
        assertTrue(packet.hasTimer && packet.hasPayloadInfo && packet.lastChunk);
        assertEquals(0x14, packet.getType());
        assertEquals(0x0102, packet.channelId.intValue());
        assertEquals(16, packet.getTimestamp().longValue());
        assertEquals(0x0A0B0C0DL, packet.headers[0].longValue());
        // Each extra chunk is a type byte, a size byte and that many bytes: (1, 2, 0x11 0x22) and
        // then (2, 1, 0x33).
        assertArrayEquals(new byte[] {0x11, 0x22}, packet.extraChunks[0]);
        assertArrayEquals(new byte[] {0x33}, packet.extraChunks[1]);
        assertArrayEquals(new byte[] {0x55, 0x66}, packet.getPayload());

        IoBuffer out = packet.encode();
        byte[] encoded = new byte[out.remaining()];
        out.get(encoded);
        // The encoded form keeps the type, channel, both timestamps and the payload, but drops the
        // chunk header and the extra chunks. Its first byte changes from 0x71 to 0x60.
        assertArrayEquals(new byte[] {0x60, (byte) 0x94, 1, 2, 0, 0, 0, 0x10, 0, 0, 0, 5, 0x55, 0x66}, encoded);
    }

    @Test
    public void headerCopiesAndExternalizes() throws Exception {
        Header header = new Header();
        header.setChannelId(3);
        header.setDataType((byte) 9);
        header.setTimerBase(1000);
        header.setTimerDelta(40);
        header.setSize(512);
        header.setStreamId(1);
        header.setExtendedTimestamp(7);
        Header copy = header.copy();
        assertEquals(header.toString(), copy.toString());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(header);
        }
        Header read = (Header) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Equality and the same printed form after the read back show that every field set above
        // survives serialization.
        assertEquals(header, read);
        assertEquals(header.toString(), read.toString());
    }

    @Test
    public void formatHexPadsOnlyWhenAsked() {
        // Unpadded, 0x0A prints as "0A" and zero as "0"; padded, an UnsignedInt takes eight
        // digits.
        assertEquals("0A", new UnsignedInt(0x0A).formatHex(false));
        assertEquals("0000000A", new UnsignedInt(0x0A).formatHex(true));
        assertEquals("0", new UnsignedShort(0).formatHex(false));
        assertEquals("BEEF", new UnsignedShort(0xBEEF).toHex());
    }
}
