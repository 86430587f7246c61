/*
 * Drives one playback or publish session over its R5Connection, handing setup to native code and
 * receiving status and RPC callbacks from it. play() starts audio playback, builds a
 * StreamConfiguration from the connection's shared R5Configuration, and starts the native stream
 * and a BitrateMonitor thread. publish() sets a record type and starts the publisher preview and a
 * MetaDataSender thread. Both are refused while _streamInUse is set; stop() clears that flag,
 * which also ends the monitor loop. Native status events toggle _networkIsReady, which the monitor
 * reads.
 */
package com.veldano.streaming;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceView;

import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.core.SessionDescription;
import com.veldano.streaming.core.RtpPacket;
import com.veldano.streaming.core.io.object.PayloadType;
import com.veldano.streaming.core.io.object.RtpNumber;
import com.veldano.streaming.core.io.object.SyncSource;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5RemoteCallContainer;
import com.veldano.streaming.media.IDataSource;
import com.veldano.streaming.media.R5AudioController;
import com.veldano.streaming.source.R5Microphone;
import com.veldano.streaming.source.R5Publisher;
import com.veldano.streaming.source.R5VideoSource;

import java.lang.reflect.Method;
import java.nio.IntBuffer;
import java.util.Map;

/**
 * This is the Stream that mediates the connection between a
 * {@link com.veldano.streaming.R5Connection}, and the playback
 * or publishing source.
 *
 *
 <pre class="prettyprint">
 R5Connection connection = new R5Connection(configuration);
 R5Stream stream = new R5Stream(connection);
 stream.setListener(this);
 stream.play(streamName); // subscribe / playback mode
 stream.publish(streamName, R5Stream.RecordType.Live); // publish mode
 </pre>
 *
 *
 */
public class R5Stream {

    public static int LOG_LEVEL_DEBUG = 0;
    public static int LOG_LEVEL_INFO = 1;
    public static int LOG_LEVEL_WARN = 2;
    public static int LOG_LEVEL_ERROR = 3;

    static {
        // Loads the native library when the class is first used, before any native method here can
        // run.
        System.loadLibrary("red5streaming");
    }

    public enum StreamMode {Idle, Susbscribe, Publish}

    /**
     * Target of onRPCCallback: its public methods that take a single String are called by name.
     */
    public Object client;

    public R5Connection connection;
    protected long nativeHandle;
    protected R5Publisher publisher;
    public R5AudioController audioController;
    protected R5Microphone mic;
    private R5VideoSource videoSource;
    protected R5ConnectionListener listener;
    /**
     * Set by play() and publish() and cleared by stop() and by a CLOSE event. It blocks a second
     * start and keeps the BitrateMonitor loop running.
     */
    protected boolean _streamInUse = false;
    /**
     * True between CONNECTED and DISCONNECTED status events; the monitor samples stats only while
     * it is set.
     */
    protected boolean _networkIsReady;
    // smoothed received bitrate, updated by the playback monitor thread
    double smoothedBitrate = 0.0;
    private StreamMode streamMode = StreamMode.Idle;

    /**
     * Links the connection back to this stream so R5Connection.call sends through it; the
     * connection must not be null.
     */
    public R5Stream(R5Connection connection){
        this.connection = connection;
        this.connection.stream = this;
        this.publisher = new R5Publisher(this);
        this.audioController = R5AudioController.getInstance();
    }

    public void attachMic(R5Microphone microphone){
        this.mic = microphone;
        // Only the microphone reference is kept here; the publisher receives the whole stream
        // rather than the microphone itself.
        this.publisher.attachStream(this);
    }

    public R5Microphone getAudioSource(){
        return this.mic;
    }

    public void attachCamera(R5VideoSource videoSource){
        this.videoSource = videoSource;
        // Copies the source's bitrate, frame rate and key frame interval into the publisher;
        // videoSource must not be null.
        this.publisher.attachCamera(videoSource);
        this.publisher.setBitsPerSecond(videoSource.getBitrate());
        this.publisher.setFrameRate(videoSource.getFramerate());
        this.publisher.setKeyFrameInterval(videoSource.getKeyFramerate());
    }

    public R5VideoSource getVideoSource(){
        return this.videoSource;
    }

    public void removeListener(){
        this.listener = null;
    }

    public void send(String handlerName, Map parameters){
        R5RemoteCallContainer callContainer = new R5RemoteCallContainer(handlerName, parameters);
        publisher.send(callContainer);

    }

    protected native void startStream(StreamConfiguration configuration);
    protected native void startPublish(String Config);
    protected native byte[] getStreamImageBytes(BitmapInfo info);

    public boolean getNetworkIsReady(){
        return this._networkIsReady;
    }

    /**
     * Maps the native code to an event before any checks. CONNECTED and DISCONNECTED only toggle
     * _networkIsReady. CLOSE clears _streamInUse first, so the stop() that follows skips the
     * native stopStream call.
     */
    protected void onConfigurationStatus(int event, String message){
        R5ConnectionEvent rEvent = R5ConnectionEvent.getEventFromCode(event);

        try{

            if(rEvent == R5ConnectionEvent.CONNECTED)
                _networkIsReady = true;

            else if(rEvent == R5ConnectionEvent.DISCONNECTED)
                _networkIsReady = false;

            else if(rEvent == R5ConnectionEvent.CLOSE)
            {
                this._streamInUse = false;
                this.stop();
            }

            else if(rEvent == null)
            {
                // An unknown code is replaced by the event for code 4, so the message can still be
                // attached.
                rEvent = R5ConnectionEvent.getEventFromCode(4);
            }

            rEvent.message = message;
        }
        catch (Exception e)
        {
            // Any exception in the block above is only logged; the listener is still notified
            // below with whatever rEvent holds at that point.
            Log.d("R5Stream","Connection event error");
        }

        if(this.listener != null) {
            this.listener.onConnectionEvent(rEvent);
        }
    }

    protected void onStreamEvent(int event){
        if(this.listener != null){
        }
    }

    /**
     * Looks up a public method named callbackMethodName that takes one String on the client and
     * passes dataString to it unparsed. A missing method or a call that throws ends in the catch
     * and is logged, never rethrown.
     */
    protected void onRPCCallback(String callbackMethodName, String dataString){

        if(this.client == null){
            Log.d("R5Stream", "No client set for callback " + callbackMethodName);
            return;
        }

        Log.d("R5Stream", "Received callback from JNI - " + callbackMethodName + " | " + dataString);
        Class[] paramTypes = {"a".getClass()};
        Object[] args     = {dataString};

        try{
            Method method = this.client.getClass().getMethod(callbackMethodName, paramTypes);

            if(method != null){
                method.invoke(this.client, args);
            }else{
                Log.d("R5Stream", "Unable to find method with name " + callbackMethodName + " with 1 string param on client");
            }
        }catch(Exception e){
            Log.d("R5Stream", "Failed to call method with error: " + e.getMessage());
        }
    }

    private native void stopStream();

    public native void configureConnection(StreamConfiguration configuration, String data);

    public native int getAudioSamples(short[] arr, int frameSize);

    public native void queue_payload(byte[] data, int packetSize);

    public native void on_surface_created();

    public native void on_surface_changed(int width, int height);

    public native void on_draw_frame();

    public native void setScaleMode(int scaleMode);

    public native int getScaleMode();

    public native void setLogLevel(int level);

    public native String getDebugInfo();

    public native double getBufferedTime();

    public StreamMode getStreamMode(){
        return this.streamMode;
    }

    /**
     * Subscribe to a provided stream name, using the associated R5Connection
     * connection domain, and context as the base.
     *
     * @param streamName the stream/broadcaster name
     */
    public void play(String streamName){
        Log.d("R5Stream", ">> play()");
        // A second play or publish while a session is running is ignored, leaving only a log line.
        if(this._streamInUse){
            Log.d("R5Stream", "Stream already in use");
            return;
        }


        this.audioController.StartPlayback(this);
        this.streamMode = StreamMode.Susbscribe;

        Log.d("R5Stream", "Setting config");
        R5Configuration configuration = this.connection.getConfiguration();
        // The stream name must be set on the shared configuration before the StreamConfiguration
        // below is built, because its constructor reads the name from there.
        configuration.setStreamName(streamName);

        Log.d("R5Stream", "setup the configuration");

        // Set before the monitor thread starts, because BitrateMonitor exits at once if the flag
        // is false on its first check.
        this._streamInUse = true;
        // A null session description takes the else branch in StreamConfiguration: live record
        // type, an empty SDP body and no SETUP lines.
        this.startStream(new StreamConfiguration(null, this));
        new Thread(new BitrateMonitor(this, this)).start();
    }

    /**
     * Publish the stream provided local camera/mic to the Red5 Pro server
     * at the host / context defined on the associated connection.
     *
     * @param streamName the name of the stream to emmit
     * @param type the recorded output format
     */
    public void publish(String streamName, RecordType type){
        if(this._streamInUse){
            Log.d("R5Stream", "Stream already in use");
            return;
        }

        this.streamMode = StreamMode.Publish;

        // Any other value, including null, maps to live.
        if(type == RecordType.Record){
            this.publisher.record_type = "record";
        }else if(type == RecordType.Append){
            this.publisher.record_type = "append";
        }else{
            this.publisher.record_type = "live";
        }

        R5Configuration configuration = this.connection.getConfiguration();
        configuration.setStreamName(streamName);
        // The preview starts before the flag is set, and the MetaDataSender thread is started
        // last.
        this.publisher.startPreview(this);
        this._streamInUse = true;

        new Thread(new MetaDataSender(this)).start();
    }

    /**
     * Stops audio for the current mode, resets to Idle, closes the codec, then ends the native
     * stream only if one was started. A failure there is logged, and the flag is cleared anyway.
     */
    public void stop(){
        if(this.streamMode == StreamMode.Susbscribe){
            this.audioController.StopPlayback();
        }else if(this.streamMode == StreamMode.Publish){
            this.audioController.StopRecording();
        }

        this.streamMode = StreamMode.Idle;

        if(this.publisher != null){
            this.publisher.closeCodec();
        }

        if(this._streamInUse){
            try{
                stopStream();
            }catch(Exception e){
                Log.e("R5Stream", "Failed to stop cleanly");
                e.printStackTrace();
            }
        }
        this._streamInUse = false;
    }

    public void setView(SurfaceView surface){
        this.publisher.setSurfaceView(surface);
    }

    public void setListener(R5ConnectionListener listener){
        this.listener = listener;
    }

    public enum RecordType{
        Record,
        Append,
        Live
    }


    protected static class BitmapInfo{
        protected int width;
        protected int height;
    }

    public Bitmap getStreamImage(){

        Bitmap b = null;

        // Subscribe mode takes the frame from native code. Every other mode, including Idle, uses
        // the local camera frame and returns null when no video source is attached.
        if(this.streamMode == StreamMode.Susbscribe){
            BitmapInfo bInfo = new BitmapInfo();
            byte[] data = this.getStreamImageBytes(bInfo);
            // Native code returns four bytes per pixel and fills bInfo with the size. Only the
            // first three bytes are used, as red, green and blue, with Color.rgb making each pixel
            // opaque. A 640×480 frame is 1,228,800 bytes, giving 307,200 pixels.
            int[] pixelData = new int[data.length / 4];


            for(int i = 0; i < pixelData.length; i++){
                int r =  data[i * 4] & 0xFF;
                int g =  data[i * 4 + 1] & 0xFF;
                int bl =  data[i * 4 + 2] & 0xFF;
                pixelData[i] = Color.rgb(r, g, bl);
            }

            b = Bitmap.createBitmap(pixelData, bInfo.width, bInfo.height, Bitmap.Config.ARGB_8888);

        }else{

            if(this.getVideoSource() != null) {


                    int width = getVideoSource().getWidth();
                    int height = getVideoSource().getHeight();
                    byte [] data = getVideoSource().lastFrame;
                    byte [] tmpData = new byte[data.length];

                    // Rewrites the camera's last frame into tmpData, which the loop below reads as
                    // a full luma plane followed by interleaved chroma pairs.
                    getVideoSource().YV12toYUV420PackedSemiPlanar(getVideoSource().lastFrame, tmpData, width ,height);
                    data = tmpData;

                    b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                    IntBuffer buf = IntBuffer.allocate(width * height);
                    buf.position(0);

                    final int frameSize = width * height;
                    for (int j = 0; j < height; j++) {
                        for (int i = 0; i < width; i++) {
                            int y = (0xff & ((int) data[j * width + i]));
                            // Each 2×2 block of pixels shares one chroma pair at frameSize +
                            // (j/2)*width + (i/2)*2. For width 4, pixel (3,1) reads v at
                            // frameSize+2 and u at frameSize+3.
                            int v = (0xff & ((int) data[frameSize + (j / 2) * width + (i / 2) * 2]));
                            int u = (0xff & ((int) data[frameSize + (j / 2) * width + (i / 2) * 2 + 1]));

                            int r = (int) (1.596f * (u - 128.0f) + 1.164f * (y - 16.0f));
                            int g = (int) (1.164f * (y - 16.0f) - (u - 128.0f) * 0.813f - 0.391f * (v - 128.0f));
                            int b2 = (int) (1.164f * (y - 16.0f) + (v - 128.0f) * 2.018f);

                            // Clamps each channel to 0..255, because the conversion can fall below
                            // 0 or rise above 255 for extreme inputs.
                            r = r < 0 ? 0 : (r > 255 ? 255 : r);
                            g = g < 0 ? 0 : (g > 255 ? 255 : g);
                            b2 = b2 < 0 ? 0 : (b2 > 255 ? 255 : b2);

                            // opaque pixel with r in the lowest byte and b2 in the third
                            int val = 0xff000000 | ((b2 << 16) & 0x00ff0000) | ((g << 8) & 0x0000ff00) | (r & 0x000000ff);
                            buf.put(val);
                        }
                    }
                    // Flipping resets the position to 0 after filling, so the copy reads the
                    // buffer from its start.
                    buf.flip();

                    b.copyPixelsFromBuffer(buf);
            }
        }

        return b;

    }

    /**
     * Synchronized so calls from different data sources build and queue their packets one at a
     * time on this stream.
     */
    public synchronized void write(IDataSource dataSource, byte[] buf, int offset, int len, long timestamp, int payloadSize){

        RtpPacket rtpPacket = new RtpPacket();
        SDPTrack track = dataSource.getSDPTrack();

        rtpPacket.csrcCount = 0;
        rtpPacket.extension = false;
        rtpPacket.marker = false;
        rtpPacket.padding = false;
        rtpPacket.payloadType = PayloadType.valueOf(track.format.payloadType);
        rtpPacket.extensionProfile = 0;

        rtpPacket.ssrc = new SyncSource(0);

        rtpPacket.sequenceNumber = new RtpNumber(0);
        rtpPacket.csrcId = "12345678";

        rtpPacket.timestamp = new RtpNumber(timestamp);

        // The payload is len - offset bytes copied from buf starting at offset; for example,
        // offset 0 and len 100 copy 100 bytes.
        rtpPacket.payload = new byte[len - offset];

        System.arraycopy(buf, offset, rtpPacket.payload, 0, rtpPacket.payload.length);

        byte[] packetData = rtpPacket.encode().array();
        byte[] packet = new byte[packetData.length + 4];

        // Prefixes the encoded packet with four bytes: the marker 36, the track's RTP channel, and
        // the payload length plus 12 as a big-endian 16-bit value. For a 100-byte payload, bytes 2
        // and 3 are 0 and 112.
        packet[0] = (byte)36;
        packet[1] = (byte)track.rtpChannel;
        packet[2] = (byte)(((rtpPacket.payload.length + 12) >> 8) & 0xFF);
        packet[3] = (byte)((rtpPacket.payload.length + 12) & 0xFF);
        System.arraycopy(packetData, 0, packet, 4, packetData.length);

        try {
            // A native queueing failure is logged and not retried.
            this.queue_payload(packet, payloadSize);
        } catch (Exception e) {
            Log.e("R5Stream", "Failed to queue payload");
            e.printStackTrace();
        }

    }

    /**
     * Filled in place by the native getR5Stats; BitrateMonitor reads bitrate_received_smoothed
     * from it.
     */
    public static class R5Stats{
        public float bitrate_sent_smoothed;
        public float bitrate_received_smoothed;
        public float publish_bitrate;
        public float subscribe_bitrate;
        public long pkts_received ;
        public long pkts_sent;
        public long total_bytes_received;
        public long total_bytes_sent;
        public float buffered_time;
        public int subscribe_queue_size ;
        public long pkts_audio_dropped;
        public long pkts_video_dropped;
        public int nb_audio_frames;
        public int nb_video_frames;
        public long publish_pkts_dropped;
        public long socket_queue_size;
        public float subscribe_latency;
    }

    protected native void getR5Stats(R5Stats stats);

    public static class StreamConfiguration{
        public String[] setups;
        public String sdp_body;
        public String domain;
        public int port;
        public String context_path;
        public String stream_name;
        public double buffer_time;
        public double stream_buffer_time;
        public String parameters;
        public String record_type;
        public int sample_rate;

        /**
         * Copies the connection's configuration values and the audio sample rate at construction,
         * so later changes to the configuration do not reach this object.
         */
        public StreamConfiguration(SessionDescription sd, R5Stream stream){

            R5Configuration configuration = stream.connection.getConfiguration();

            this.domain = configuration.getHost();
            this.port = configuration.getPort();
            this.context_path = configuration.getContextName();
            this.stream_name = configuration.getStreamName();
            this.buffer_time = configuration.getBufferTime();
            this.stream_buffer_time = configuration.getStreamBufferTime();
            this.parameters = configuration.getParameters();
            this.sample_rate = stream.audioController.sampleRate;

            // A null parameters value becomes an empty string before the configuration is passed
            // to native code.
            if(this.parameters == null){
                this.parameters = "";
            }

            if(sd != null){
                this.setups = new String[sd.tracks.size()];
                this.sdp_body = sd.toString();

                int trackIndex = 0;
                int trackId = 0;

                for(SDPTrack track : sd.tracks){
                    // Each track takes two consecutive channels, RTP then RTCP: the first track
                    // gets 0 and 1, the second 2 and 3, and so on.
                    track.rtpChannel = trackId++;
                    track.rtcpChannel = trackId;
                    trackId++;
                    // The first attribute of each track is used as its name in the SETUP URL, so
                    // every track needs at least one attribute.
                    String trackName = track.attributes.get(0);
                    String setup = "SETUP rtsp://" + domain + "/" + context_path + "/" + stream_name + "/" + trackName + " RTSP/1.0\r\n" + "Transport: rtp/avp/tcp; interleaved=" + track.rtpChannel + "-" + track.rtcpChannel + "\r\n\r\n";
                    setups[trackIndex] = setup;
                    trackIndex ++;
                }

            }else{
                // Only this branch sets record_type; when a session description is given,
                // record_type stays null.
                this.record_type = "live";
                this.sdp_body = "";
                this.setups = new String[0];
            }
        }
    }
}
