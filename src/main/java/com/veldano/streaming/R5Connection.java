package com.veldano.streaming;

import android.util.Log;

import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5RemoteCallContainer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the connection that drives the playback or publishing by a Red5 Pro server.
 * An instance of this class is required when creating an R5Stream instance for playback or publishing:
 *
 <pre class="prettyprint">
 R5Connection connection = new R5Connection(configuration);
 R5Stream stream = new R5Stream(connection);
 </pre>
 *
 *
 */
public class R5Connection {

    public R5Stream stream;

    public Object client;

    protected native void connect(int protocol, String domain, int port, String connectionId, String streamName);
    protected native void call(R5Stream cc, R5RemoteCallContainer callContainer);

    protected R5ConnectionListener listener;
    protected R5Configuration configuration;

    /**
     * The configuration given here is replaced whenever connect(R5Configuration) is called with
     * another one.
     */
    public R5Connection(R5Configuration configuration){
        this.configuration = configuration;
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void addListener(R5ConnectionListener listener){
        this.listener = listener;
    }

    public void removeListener(){
        this.listener = null;
    }

    public R5Configuration getConfiguration(){
        return this.configuration;
    }

    /**
     * Attempt to connect to a Red5 Pro server instance.
     *
     * @param configuration the connection configuration
     */
    public void connect(R5Configuration configuration){
        this.configuration = configuration;
        // The context name is passed both as the connection id and as the stream name.
        connect(configuration.getProtocol().getProtocolValue(), configuration.getHost(), configuration.getPort(), configuration.getContextName(), configuration.getContextName());
    }

    /**
     * Events that arrive while no listener is set are dropped, not queued.
     */
    protected void onConnectionEvent(int event){
        if(this.listener != null){
            R5ConnectionEvent rEvent = R5ConnectionEvent.getEventFromCode(event);
            this.listener.onConnectionEvent(rEvent);
        }
    }

    public native void disconnect();

    /**
     * Parses "k1=v1;k2=v2" into a map of trimmed pairs, e.g. " a = 1;b=2" gives {a=1, b=2}; a value
     * keeps any further '=', and a part without '=' is skipped. It then invokes the client method
     * with that name reflectively.
     */
    protected void onRPCCallback(String callbackMethodName, String dataString){
        Log.d("R5Connection", "Received callback from JNI - " + callbackMethodName + " " + dataString);
        Map map = new HashMap<String, String>();
        String[] callbackParms = dataString.split(";");

        for (String callbackParm : callbackParms) {
            String[] params = callbackParm.split("=", 2);
            if (params.length == 2) {
                map.put(params[0].trim(), params[1].trim());
            }
        }

        // The lookup type is the runtime class HashMap, so the client method must declare a
        // HashMap parameter exactly. A Map parameter will not match.
        Class[] paramTypes = {map.getClass()};
        Object[] args     = {map};

        try{
            Method method = this.client.getClass().getMethod(callbackMethodName, paramTypes);

            if(method != null){
                method.invoke(this.client, args);
            }else{
                Log.d("R5Connection", "Unable to find method with name " + callbackMethodName + " with 1 string param on client");
            }
        }catch(Exception e){
            // Reflection and invocation failures are logged only; the caller never sees them.
            Log.d("R5Connection", "Failed to call method with error: " + e.getMessage());
        }
    }

    /**
     * Uses the stream linked by the R5Stream constructor; before one is created, this.stream is
     * null.
     */
    public void call(R5RemoteCallContainer callContainer){
        this.call(this.stream, callContainer);
    }
}
