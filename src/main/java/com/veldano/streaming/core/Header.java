package com.veldano.streaming.core;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Red5 packet header
 * 
 */
public class Header implements Constants, Externalizable, Cloneable {

	/** Serial version UID */
	private static final long serialVersionUID = 8982665579411495024L;

	private int channelId;

	private byte dataType;

	private int timerBase;

	private int timerDelta;

	private int size;

	private int streamId;

	private int extendedTimestamp;
	
	public Header() {

	}

    /**
     * Return Channel Id.
     *
     * @return int
     */
    public int getChannelId() {
        return channelId;
    }

	/**
	 * Setter for property 'dataType'.
	 * 
	 * @param dataType
	 *            Value to set for property 'dataType'.
	 */
	public void setDataType(byte dataType) {
		this.dataType = dataType;
	}

	/**
	 * Setter for property 'channelId'.
	 * 
	 * @param channelId
	 *            Value to set for property 'channelId'.
	 */
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	/**
	 * Getter for property 'dataType'.
	 * 
	 * @return Value for property 'dataType'.
	 */
	public byte getDataType() {
		return dataType;
	}

	/**
	 * Setter for property 'size'.
	 * 
	 * @param size
	 *            Value to set for property 'size'.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Return Size.
	 *
	 * @return int
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Setter for property 'streamId'.
	 * 
	 * @param streamId
	 *            Value to set for property 'streamId'.
	 */
	public void setStreamId(int streamId) {
		this.streamId = streamId;
	}

	/**
	 * Clone this header Object similar to Cloneable interface
	 * 
	 * @return Cloned instance of this Header
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Return Stream Id.
	 *
	 * @return int
	 */
	public int getStreamId() {
		return streamId;
	}

	/**
	 * Setter for property 'extendedTimestamp'.
	 * 
	 * @param extendedTimestamp
	 *            Value to set for property 'extendedTimestamp'.
	 */
	public void setExtendedTimestamp(int extendedTimestamp) {
		this.extendedTimestamp = extendedTimestamp;
	}

	/**
	 * Return Extended Timestamp.
	 *
	 * @return int
	 */
	public int getExtendedTimestamp() {
		return extendedTimestamp;
	}

	/**
	 * Setter for property 'timer'.
	 * 
	 * @param timestamp
	 *            Value to set for property 'timer'.
	 */
	public void setTimestamp(int timestamp) {
		this.timerBase = timestamp;
		this.timerDelta = 0;
	}

    @Override
    public boolean equals(Object obj) {
	    boolean eq = false;
		if (obj instanceof Header) {
			Header header = (Header) obj;
			eq = (header.getChannelId() == channelId && header.getDataType() == dataType && header.getSize() == size
					&& header.getTimestamp() == getTimestamp() && header.getStreamId() == streamId && header
					.getExtendedTimestamp() == extendedTimestamp);
		}

	    return eq;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(channelId, dataType, size, getTimestamp(), streamId, extendedTimestamp);
	}

	/**
	 * Getter for property 'timer'.
	 * 
	 * @return Value for property 'timer'.
	 */
	public int getTimestamp() {
		return timerBase + timerDelta;
	}

	/**
	 * Setter for property 'timerDelta'.
	 * 
	 * @param timerDelta
	 *            Value to set for property 'timerDelta'.
	 */
	public void setTimerDelta(int timerDelta) {
		this.timerDelta = timerDelta;
	}

	/**
	 * Getter for property 'timerDelta'.
	 * 
	 * @return Value for property 'timerDelta'.
	 */
	public int getTimerDelta() {
		return timerDelta;
	}

	/**
	 * Setter for property 'timerBase'.
	 * 
	 * @param timerBase
	 *            Value to set for property 'timerBase'.
	 */
	public void setTimerBase(int timerBase) {
		this.timerBase = timerBase;
	}

	/**
	 * Getter for property 'timerBase'.
	 * 
	 * @return Value for property 'timerBase'.
	 */
	public int getTimerBase() {
		return timerBase;
	}

	/**
	 * Generates a copy of this instance.
	 * 
	 * @return New instance of header thats copied from current.
	 */
	public Header copy() {
		Header copy = new Header();
		copy.setChannelId(channelId);
		copy.setTimerBase(timerBase);
		copy.setTimerDelta(timerDelta);
		copy.setSize(size);
		copy.setDataType(dataType);
		copy.setStreamId(streamId);
		copy.setExtendedTimestamp(extendedTimestamp);
		return copy;
	}

	/** {@inheritDoc} */
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		dataType = input.readByte();
		channelId = input.readInt();
		size = input.readInt();
		streamId = input.readInt();
		timerBase = input.readInt();
		timerDelta = input.readInt();
		extendedTimestamp = input.readInt();
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Header [channelId=");
		sb.append(channelId);
		sb.append(", dataType=");
		sb.append(dataType);
		sb.append(", timerBase=");
		sb.append(timerBase);
		sb.append(", timerDelta=");
		sb.append(timerDelta);
		sb.append(", size=");
		sb.append(size);
		sb.append(", streamId=");
		sb.append(streamId);
		sb.append(", extendedTimestamp=");
		sb.append(extendedTimestamp);
		sb.append("]");
		return sb.toString();
	}

	/** {@inheritDoc} */
    public void writeExternal(ObjectOutput output) throws IOException {
		output.writeByte(dataType);
		output.writeInt(channelId);
		output.writeInt(size);
		output.writeInt(streamId);
		output.writeInt(timerBase);
		output.writeInt(timerDelta);
		output.writeInt(extendedTimestamp);
	}

}
