/*
 * Holds the settings for a stream connection: protocol, host, port, context and stream names, an
 * optional parameter string, two buffer times and an optional session description. The
 * constructors fill in these values, and each getter and setter reads or writes one field as
 * given, with no range or null checks. A connection needs a stream name, which none of the
 * constructors take, so it must be set with setStreamName.
 */
package com.veldano.streaming.config;

import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.core.SessionDescription;

public class R5Configuration {

    protected R5StreamProtocol protocol;
    protected String host;
    protected int port;
    protected String contextName;
    protected String streamName;
    protected String parameters;
    protected float bufferTime;
    protected float streamBufferTime;
    protected SessionDescription sdp;
    
    /**
     * Defaults bufferTime to 1.0 and streamBufferTime to 2.0. streamName, parameters and sdp stay
     * null until they are set.
     */
    public R5Configuration(R5StreamProtocol protocol, String host, int port, String contextName) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.contextName = contextName;
        this.bufferTime = 1.0f;
        this.streamBufferTime = 2.0f;
    }

    /**
     * Matches the four-argument constructor except that the caller picks bufferTime;
     * streamBufferTime still defaults to 2.0.
     */
    public R5Configuration(R5StreamProtocol protocol, String host, int port, String contextName, float bufferTime) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.contextName = contextName;
        this.bufferTime = bufferTime;
        this.streamBufferTime = 2.0f;
    }

    public R5Configuration(R5StreamProtocol protocol, String host, int port, String contextName, float bufferTime, String parameters) {
        // Delegation sets the buffer times first, then parameters is stored through its setter.
        this(protocol, host, port, contextName, bufferTime);
        this.setParameters(parameters);
    }

    public R5Configuration(R5StreamProtocol protocol, String host, int port, String contextName, SessionDescription sdp) {
        // This path fixes bufferTime at 2.0, unlike the 1.0 default of the four-argument
        // constructor.
        this(protocol, host, port, contextName, 2.0f);
        this.sdp = sdp;
    }

    public float getBufferTime() {
        return bufferTime;
    }

    public String getContextName() {
        return contextName;
    }

    public String getHost() {
        return host;
    }

    public String getParameters() {
        return parameters;
    }
    
    public int getPort() {
        return port;
    }

    public R5StreamProtocol getProtocol() {
        return protocol;
    }

    public SessionDescription getSDP() {
        return this.sdp;
    }

    public float getStreamBufferTime() {
        return streamBufferTime;
    }

    public String getStreamName() {
        return streamName;
    }

    /**
     * Any float is accepted here, including zero and negative values.
     */
    public void setBufferTime(float value) {
        this.bufferTime = value;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setParameters(String params) {
        this.parameters = params;
    }
    
    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(R5StreamProtocol protocol) {
        this.protocol = protocol;
    }

    /**
     * Stored as given and kept separate from bufferTime, so changing one never changes the other.
     */
    public void setStreamBufferTime(float value) {
        this.streamBufferTime = value;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
    
}
