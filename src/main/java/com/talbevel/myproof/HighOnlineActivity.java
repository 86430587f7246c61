/*
 * Hosts FragmentCamera3Video in its container. On a fresh start it resets two flags in preferences
 * to "0" and then adds the fragment. Pressing back opens SettingActivity and closes this screen.
 */
package com.talbevel.myproof;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HighOnlineActivity extends AppCompatActivity {

    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_online);
        // When the activity is recreated, the framework restores the fragment itself, so the flags
        // are not reset and the fragment is not added a second time.
        if (savedInstanceState == null) {
            mPreference = getSharedPreferences("share preference", MODE_PRIVATE);
            editor = mPreference.edit();
            editor.putString("FragmentCalled", "0");
            editor.putString("DailogFragmentCalled", "0");
            // commit writes synchronously, so both flags are stored before the fragment
            // transaction is committed.
            editor.commit();
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, FragmentCamera3Video.newInstance(), "FragmentCamera3Video")
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; SettingActivity is then started and finish is
        // called.
        super.onBackPressed();
        Intent i = new Intent(HighOnlineActivity.this,SettingActivity.class);
        startActivity(i);
        finish();
    }
}
