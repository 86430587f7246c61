package com.veldano.streaming.core;

import com.veldano.streaming.core.io.object.a;
import com.veldano.streaming.core.io.object.b;
import com.veldano.streaming.core.io.object.e;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * An RTP packet: a 12-byte header, then the payload.
 */
public class l {

    /** padding */
    public boolean b;
    /** extension */
    public boolean c;
    /** marker */
    public boolean e;
    /** CSRC count */
    public int d;
    /** payload type */
    public a f;
    /** extension profile */
    public short l;
    /** SSRC */
    public e g;
    /** sequence number */
    public b i;
    /** timestamp */
    public b h;
    /** CSRC id */
    public String j;
    /** payload */
    public byte[] n;

    /**
     * Version 2, the flags, CSRC count, marker and payload type, then sequence number (16 bits),
     * timestamp and SSRC (32 bits each), big-endian, then the payload. The buffer is exactly
     * 12 + payload bytes long. No CSRC list or extension is written, so the sender keeps d at 0 and
     * c false.
     */
    public IoBuffer a() {
        IoBuffer buf = IoBuffer.allocate(12 + n.length);
        buf.put((byte) (0x80 | (b ? 0x20 : 0) | (c ? 0x10 : 0) | (d & 0x0F)));
        buf.put((byte) ((e ? 0x80 : 0) | (f.intValue() & 0x7F)));
        buf.putShort((short) i.intValue());
        buf.putInt(h.intValue());
        buf.put(g.getBytes());
        buf.put(n);
        buf.flip();
        return buf;
    }
}
