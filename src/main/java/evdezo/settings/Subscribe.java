/*
 * An Activity subclass adding no fields or methods beyond what Activity provides.
 */
package evdezo.settings;

import android.app.Activity;

public class Subscribe extends Activity {
	
}
