/*
 * Robolectric tests that drive R5Stream, R5Connection and R5VideoView through their public calls,
 * while ShadowR5Stream and ShadowR5Connection record what would go to the native engine. JUnit
 * makes a new instance for each test, so each test starts with its own connection, stream and
 * event list from the field initializers. Assertions read the shadows' fields: the configuration
 * handed over, the last queued packet and the stopped flag. Work that finishes later is awaited
 * with TestSupport.idleUntil.
 */
package com.veldano.streaming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.widget.TextView;

import com.talbevel.myproof.TestSupport;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.source.R5Camera;
import com.veldano.streaming.source.R5Microphone;
import com.veldano.streaming.view.R5VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The library's own calls, with the native engine stood in for by ShadowR5Stream/ShadowR5Connection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowR5Stream.class, ShadowR5Connection.class})
public class StreamTest {

    private final R5Connection connection = new R5Connection(new R5Configuration(R5StreamProtocol.RTSP, "127.0.0.1", 8554, "live"));
    private final R5Stream stream = new R5Stream(connection);
    // The shadow bound to this stream, so its fields show exactly what this stream passed to the
    // engine.
    private final ShadowR5Stream engine = Shadow.extract(stream);
    private final List<R5ConnectionEvent> events = new ArrayList<>();

    @Test
    public void publishAnnouncesTheTracksWithTheRecordTypeAndStops() {
        // With only a microphone attached, the first SETUP names trackID=1 and the SDP carries the
        // audio m-line.
        stream.attachMic(new R5Microphone());
        stream.publish("cam1", R5Stream.RecordType.Record);
        // The shadow's configureConnection sets this synchronously and reports status 1 straight
        // back, so publish has already finished configuring here.
        R5Stream.StreamConfiguration sent = engine.configured;
        assertEquals("cam1", sent.stream_name);
        assertEquals("record", sent.record_type);
        assertEquals("SETUP rtsp://127.0.0.1/live/cam1/trackID=1 RTSP/1.0\r\nTransport: rtp/avp/tcp; interleaved=0-1\r\n\r\n", sent.setups[0]);
        assertTrue(sent.sdp_body.contains("m=audio 0 RTP/AVP 97\r\na=rtpmap:97 mpeg4-generic/44100/1\r\n"));
        assertTrue(sent.sdp_body.contains("config=1208;"));
        // Packets arrive only after the microphone produces audio, so the test idles until the
        // shadow holds one.
        TestSupport.idleUntil(() -> engine.lastPacket != null);
        // the microphone's AAC, as RTP payload type 97 on the audio track's channel 0
        assertEquals('$', engine.lastPacket[0]);
        assertEquals(0, engine.lastPacket[1]);
        // Index 5 is the RTP header's second byte, after the four-byte '$', channel and length
        // prefix and the version byte. A value of 97 means payload type 97 with the marker bit
        // clear.
        assertEquals(97, engine.lastPacket[5]);
        // A second publish while already publishing does not reconfigure: the engine still holds
        // cam1.
        stream.publish("again", R5Stream.RecordType.Live);
        assertEquals("cam1", engine.configured.stream_name);
        assertEquals(R5Stream.StreamMode.Publish, stream.getStreamMode());
        stream.stop();
        assertTrue(engine.stopped);
        assertEquals(R5Stream.StreamMode.Idle, stream.getStreamMode());
    }

    @Test
    public void playSubscribesAndConnectionEventsDriveIt() {
        stream.setListener(events::add);
        stream.play("cam2");
        // Play goes through startStream instead of configureConnection, and it sends no SETUP
        // lines.
        assertEquals("cam2", engine.started.stream_name);
        assertEquals("live", engine.started.record_type);
        assertEquals(0, engine.started.setups.length);
        assertEquals(R5Stream.StreamMode.Susbscribe, stream.getStreamMode());
        // No status arrives during play, so status 1 here is the listener's first event (index 0)
        // and marks the network ready. An unknown code such as 99 becomes ERROR carrying its text,
        // and 3 becomes CLOSE.
        stream.onConfigurationStatus(1, "up");
        assertTrue(stream.getNetworkIsReady());
        stream.onConfigurationStatus(99, "odd");
        assertEquals(R5ConnectionEvent.ERROR, events.get(1));
        assertEquals("odd", events.get(1).message);
        stream.onConfigurationStatus(3, "gone");
        assertEquals(R5ConnectionEvent.CLOSE, events.get(2));
        assertEquals(R5Stream.StreamMode.Idle, stream.getStreamMode());
        // CLOSE from the engine returns the mode to Idle without calling stopStream back into it.
        assertFalse(engine.stopped);
    }

    @Test
    public void writeFramesAnRtpPacketOnTheTracksChannel() {
        SDPTrack track = new SDPTrack("video", 96, "H264/90000", "trackID=0");
        track.rtpChannel = 2;
        stream.write(() -> track, new byte[] {9, 1, 2, 3, 9}, 1, 4, 0x01020304L, 3);
        // Bytes 1 to 3 of the array (1, 2, 3) become the payload. The frame is '$', channel 2 and
        // length 15 (a 12-byte RTP header plus 3), then 0x80, payload type 96, sequence 0,
        // timestamp 0x01020304 big-endian and an SSRC of 0.
        assertArrayEquals(new byte[] {'$', 2, 0, 15, (byte) 0x80, 96, 0, 0, 1, 2, 3, 4, 0, 0, 0, 0, 1, 2, 3}, engine.lastPacket);
    }

    @Test
    public void sendAndConnectReachTheEngine() {
        ShadowR5Connection engineSide = Shadow.extract(connection);
        // send reaches the engine as one call on the stream's connection, with the map as its
        // parameters.
        stream.send("onMetaData", Collections.singletonMap("orientation", "90"));
        assertEquals("onMetaData", engineSide.calls.get(0).handlerName);
        assertEquals("90", engineSide.calls.get(0).parameters.get("orientation"));
        connection.connect(new R5Configuration(R5StreamProtocol.RTSP, "h", 1935, "app"));
        // The protocol RTSP is passed as 0, and the context name "app" serves as both connectionId
        // and streamName.
        assertEquals(List.of(0, "h", 1935, "app", "app"), engineSide.connected);
    }

    /** A client of the RPC callbacks. */
    public static class Client {
        HashMap<?, ?> status;
        String message;

        /**
         * Found by the handler name given to onRPCCallback; because it takes a map, the data
         * string arrives already parsed.
         */
        public void onStatus(HashMap<?, ?> map) {
            status = map;
        }

        public void onMessage(String data) {
            message = data;
        }
    }

    @Test
    public void rpcCallbacksCallTheClient() {
        Client client = new Client();
        connection.client = client;
        stream.client = client;
        // " a = 1;b=2" is split at semicolons, with spaces trimmed, into a=1 and b=2. onMessage
        // takes a String, so it receives "a=1;b" unchanged.
        connection.onRPCCallback("onStatus", " a = 1;b=2");
        stream.onRPCCallback("onMessage", "a=1;b");
        assertEquals("1", client.status.get("a"));
        assertEquals("2", client.status.get("b"));
        assertEquals("a=1;b", client.message);
    }

    @Test
    public void rpcCallbackDataMayBeEmptyOrHoldEqualsSigns() {
        Client client = new Client();
        connection.client = client;
        // Empty data still calls the client, with an empty map rather than null.
        connection.onRPCCallback("onStatus", "");
        assertTrue(client.status.isEmpty());
        // Each pair is split at its first equals sign only, so the url value keeps "=a1".
        connection.onRPCCallback("onStatus", "url=rtsp://h/live?token=a1;code=0");
        assertEquals("rtsp://h/live?token=a1", client.status.get("url"));
        assertEquals("0", client.status.get("code"));
    }

    @Test
    public void streamImageFromTheEngineOrTheCamera() {
        R5Camera camera = new R5Camera(0, 2, 2);
        stream.attachCamera(camera);
        // YV12 2x2: four luma bytes, then one V and one U byte
        camera.lastFrame = new byte[] {16, 126, 16, 126, (byte) 128, (byte) 128};
        // With nothing playing, the image is built from the camera's last frame: luma 16 comes out
        // black and luma 126 with chroma 128 comes out 0x808080.
        Bitmap still = stream.getStreamImage();
        assertEquals(0xFF000000, still.getPixel(0, 0));
        assertEquals(0xFF808080, still.getPixel(1, 0));

        stream.play("cam3");
        // While playing, the image comes from the engine's bytes, four per pixel. Width 2 and 8
        // bytes give a height of 8 / 4 / 2 = 1; the pixels read red then blue and are opaque even
        // though each fourth byte is 0.
        engine.image = new byte[] {(byte) 255, 0, 0, 0, 0, 0, (byte) 255, 0};
        engine.imageWidth = 2;
        Bitmap played = stream.getStreamImage();
        assertEquals(0xFFFF0000, played.getPixel(0, 0));
        assertEquals(0xFF0000FF, played.getPixel(1, 0));
        stream.stop();
    }

    @Test
    public void attachStreamShowsTheSurfaceAndTheDebugText() {
        stream.play("cam4");
        engine.debugInfo = "fps 15";
        R5VideoView view = new R5VideoView(RuntimeEnvironment.getApplication());
        // Turned on before attachStream, so the debug text view is added when the stream attaches.
        view.showDebugView(true);
        view.attachStream(stream);
        assertTrue(view.getChildAt(0) instanceof SurfaceView);
        assertTrue(view.getChildAt(1) instanceof GLSurfaceView);
        // The debug TextView joins as the third child only later, showing the engine's
        // getDebugInfo text.
        TestSupport.idleUntil(() -> view.getChildCount() == 3);
        assertEquals("fps 15", ((TextView) view.getChildAt(2)).getText().toString());
        view.attachStream(null);
        stream.stop();
    }

    @Test
    public void attachingAnotherStreamKeepsOneSurface() {
        R5VideoView view = new R5VideoView(RuntimeEnvironment.getApplication());
        view.attachStream(stream);
        // Attaching a second stream replaces the view's surface instead of adding another one.
        view.attachStream(new R5Stream(connection));
        assertEquals(1, view.getChildCount());
        view.attachStream(null);
    }

    @Test
    public void aViewMadeForAStreamModeSurvivesItsSurfaceBeforeAStream() {
        // A view built for a stream mode adds its GLSurfaceView at once, before any stream is
        // attached.
        R5VideoView view = new R5VideoView(RuntimeEnvironment.getApplication(), R5Stream.StreamMode.Susbscribe);
        GLSurfaceView glView = (GLSurfaceView) view.getChildAt(0);
        // as the system does when the view is shown
        glView.surfaceCreated(glView.getHolder());
        // The test passes if creating and destroying the surface with no stream attached throws
        // nothing.
        glView.surfaceDestroyed(glView.getHolder());
    }
}
