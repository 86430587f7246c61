package com.veldano.streaming.core.io.object;

/**
 * Hex number
 * 
 */
public abstract class HexNumber extends Number {
	/** Serial version UID. */
	private static final long serialVersionUID = -6404256963187584919L;
	
    /** Hex digits. */
    protected static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    
	public abstract int compareTo(HexNumber thatObj);
	
	/**
	 * Formats the bytes as hex; leading zero bytes are written as "00" only when pad is set.
	 */
	public String formatHex(boolean pad) {
        boolean data = false;
		StringBuilder sb = new StringBuilder();
		for (byte b : getBytes()) {
			if (data || b != 0) {
				sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
                data = true;
			} else if (pad) {
				sb.append("00");
			}
		}
		if (sb.length() == 0) {
			sb.append("0");
		}
		return sb.toString();
	}
	
	public abstract void setValue(int val);

	public abstract byte[] getBytes();

	public String toHex() {
		return formatHex(false);
	}	
	
	public abstract void setLength(int length);
	
	public abstract boolean equals(Object obj);

	public abstract int hashCode();

	public abstract String toString();
	
}
