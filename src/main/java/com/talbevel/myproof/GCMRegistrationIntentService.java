/*
 * An IntentService that, for each intent it handles, requests a GCM instance-ID token for the
 * configured sender id. It saves the token in shared preferences under push_notification_token_id.
 * It then sends a local broadcast, either REGISTRATION_SUCCESS with the token as an extra, or
 * REGISTRATION_ERROR if any exception is thrown.
 */
package com.talbevel.myproof;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class GCMRegistrationIntentService extends IntentService {
    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";
    public static final String REGISTRATION_ERROR = "RegistrationError";
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;

    /**
     * The empty string is the name IntentService gives its worker thread.
     */
    public GCMRegistrationIntentService(){
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, so the blocking token request stays off the
        // main thread. Intents are handled one at a time.
        registerGCM();

    }

    private void registerGCM(){
        mPreference = getSharedPreferences("share preference", MODE_PRIVATE);
        editor = mPreference.edit();
        Intent registrationComplete = null;
        String token = null;
        try{
            InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
            // getToken blocks on the network; any exception it throws is caught below and turned
            // into an error broadcast.
            token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE,null);
            editor.putString("push_notification_token_id", token);
            editor.apply();
            Log.e("GCMRegIntentService", "token received");
            registrationComplete = new Intent(REGISTRATION_SUCCESS);
            registrationComplete.putExtra("token",token);

        }catch(Exception e){

            Log.e("GCMRegIntentService", "Registration error");
            registrationComplete = new Intent(REGISTRATION_ERROR);

        }
        // Both branches assign an intent, so exactly one of the two actions is broadcast, and only
        // to receivers registered in this app.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
