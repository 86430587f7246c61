/*
 * Defines the common shape of an event: a kind from EventType, a data object, a validity check and
 * its listener.
 */
package com.veldano.streaming.core.event;

public interface Event {
	
	public static enum EventType {
		SYSTEM, STATUS, SERVICE_CALL, SHARED_OBJECT, STREAM_ACTION, STREAM_CONTROL,
		STREAM_DATA, CLIENT, CLIENT_INVOKE, CLIENT_NOTIFY, SERVER
	}

	EventType getType();
	
	Object getData();
	
	public boolean isValid();
	
	EventListener getListener();	
}
