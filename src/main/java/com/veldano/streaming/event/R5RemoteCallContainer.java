package com.veldano.streaming.event;

import java.util.Map;

/**
 * A call of a method on the server, with its parameters; the native engine reads both fields.
 */
public class R5RemoteCallContainer {

    public final String handlerName;

    public final Map parameters;

    public R5RemoteCallContainer(String handlerName, Map parameters) {
        this.handlerName = handlerName;
        this.parameters = parameters;
    }
}
