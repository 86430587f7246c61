package com.veldano.streaming.core;

import com.veldano.streaming.core.io.object.PayloadType;
import com.veldano.streaming.core.io.object.RtpNumber;
import com.veldano.streaming.core.io.object.SyncSource;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * An RTP packet: a 12-byte header, then the payload.
 */
public class RtpPacket {

    public boolean padding;
    public boolean extension;
    public boolean marker;
    public int csrcCount;
    public PayloadType payloadType;
    public short extensionProfile;
    public SyncSource ssrc;
    public RtpNumber sequenceNumber;
    public RtpNumber timestamp;
    public String csrcId;
    public byte[] payload;

    /**
     * Version 2, the flags, CSRC count, marker and payload type, then sequence number (16 bits),
     * timestamp and SSRC (32 bits each), big-endian, then the payload. The buffer is exactly
     * 12 + payload bytes long. No CSRC list or extension is written, so the sender keeps
     * csrcCount at 0 and extension false.
     */
    public IoBuffer encode() {
        IoBuffer buf = IoBuffer.allocate(12 + payload.length);
        buf.put((byte) (0x80 | (padding ? 0x20 : 0) | (extension ? 0x10 : 0) | (csrcCount & 0x0F)));
        buf.put((byte) ((marker ? 0x80 : 0) | (payloadType.intValue() & 0x7F)));
        buf.putShort((short) sequenceNumber.intValue());
        buf.putInt(timestamp.intValue());
        buf.put(ssrc.getBytes());
        buf.put(payload);
        buf.flip();
        return buf;
    }
}
