/*
 * Robolectric puts these two methods in place of R5Connection's own, so tests can read what would
 * reach the native engine. Remote calls go into a copy-on-write list, which a test can poll while
 * another thread appends.
 */
package com.veldano.streaming;

import com.veldano.streaming.event.R5RemoteCallContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The native engine's side of R5Connection in tests: it keeps the connect arguments and the
 * remote calls.
 */
@Implements(R5Connection.class)
public class ShadowR5Connection {

    /**
     * Null until connect runs, then in order: protocol, domain, port, connectionId, streamName.
     */
    public List<Object> connected;
    public final List<R5RemoteCallContainer> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected void connect(int protocol, String domain, int port, String connectionId, String streamName) {
        connected = Arrays.asList(protocol, domain, port, connectionId, streamName);
    }

    @Implementation
    protected void call(R5Stream stream, R5RemoteCallContainer callContainer) {
        calls.add(callContainer);
    }
}
