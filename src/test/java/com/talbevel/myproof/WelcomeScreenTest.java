/*
 * Opens the first welcome screen and checks its start-up effects and each of its controls: the
 * toast shown when Google Play services are missing, the red5host resource saved into preferences,
 * and the activities or browser intent started by the about, privacy and OK controls.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talbevel.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    @Test
    public void firstLaunchShowsStatementAndItsLinks() {
        WelcomeScreen screen = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        assertEquals("Google Play Service is not install/enabled in this device!", ShadowToast.getTextOfLatestToast());
        // The host string resource is copied into the Constants.PREF preferences on launch.
        assertEquals(screen.getString(R.string.red5host),
                screen.getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE).getString(Constants.RED5HOST, ""));

        screen.findViewById(R.id.btnabout).performClick();
        assertEquals(WelcomeScreen2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The privacy text opens the policy page through an ACTION_VIEW intent rather than an app
        // screen.
        screen.findViewById(R.id.txtprivacy).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://www.vendor-site.example/privacy-policy"), browser.getData());

        // OK moves on to registration.
        screen.findViewById(R.id.btnok).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
