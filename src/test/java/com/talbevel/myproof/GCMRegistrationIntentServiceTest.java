/*
 * Runs the registration service once and checks that it stores a non-empty push token in
 * preferences and sends exactly one local REGISTRATION_SUCCESS broadcast carrying that same token.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCMRegistrationIntentServiceTest {

    @Test
    public void storesTokenAndBroadcastsSuccess() {
        final List<Intent> received = new ArrayList<>();
        // The receiver is registered before the service runs so that the broadcast cannot be
        // missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(GCMRegistrationIntentService.REGISTRATION_SUCCESS));

        // handleIntent runs the service's work on the test thread, so the results can be checked
        // right after it.
        Robolectric.buildIntentService(GCMRegistrationIntentService.class).create().handleIntent();

        String token = TestSupport.prefs().getString("push_notification_token_id", "");
        assertFalse(token.isEmpty());
        assertEquals(1, received.size());
        assertEquals(token, received.get(0).getStringExtra("token"));
    }
}
