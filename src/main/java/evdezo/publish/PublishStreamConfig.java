/*
 * Mutable holder for publish connection, bitrate and media flags; Boolean fields may stay null.
 */
package evdezo.publish;

public class PublishStreamConfig {
	public String host;
	public int port;
	public String app;
	public String name;

	public int bitrate;
	public Boolean adaptiveBitrate;
	
	public Boolean video;
	public Boolean audio;
	
	public Boolean debug;
}
