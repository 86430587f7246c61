/*
 * Declares an Activity subclass with no body, relying entirely on Activity defaults.
 */
package evdezo.settings;

import android.app.Activity;

public class SubscribeAdvanced extends Activity {
	
}
