/*
 * Maps each app mode to a fixed integer code and back.
 */
package evdezo;

public enum AppState {
	PUBLISH(0), 
	SUBSCRIBE(1);
	
	final int value;
	AppState(int i) {value=i;}
	
	public int getValue() {return value;}
	
	public static AppState fromValue(int value) {
		for(AppState t : values()) {
	        if(t.getValue() == value) {
	            return t;
	        }
	    }
	    // Any code other than 0 or 1 yields null.
	    return null;
	}
}
