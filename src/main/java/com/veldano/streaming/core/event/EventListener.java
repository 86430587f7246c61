package com.veldano.streaming.core.event;

/**
 * An event listener, which handles an event.
 * 
 * 
 */
public interface EventListener {
	void handle(Event e);
}
