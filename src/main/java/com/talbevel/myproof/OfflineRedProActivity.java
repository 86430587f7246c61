/*
 * Hosts a FragmentCamera2Video in R.id.container. On first creation it resets two fragment-state
 * flags in the shared "share preference" file to "0" before adding the fragment, and Back always
 * leads to SettingActivity.
 */
package com.talbevel.myproof;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class OfflineRedProActivity extends AppCompatActivity {
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_red_pro);
        // Runs only on first creation; after a configuration change, the fragment manager restores
        // the existing fragment, so this guard avoids adding a second one and resetting the flags
        // mid-session.
        if (savedInstanceState == null) {

            mPreference=getSharedPreferences("share preference", Context.MODE_PRIVATE);
            editor=mPreference.edit();
            // The flags are committed before the fragment transaction is queued, so the new
            // fragment reads "0" for both.
            editor.putString("FragmentCalled", "0");
            editor.putString("DailogFragmentCalled", "0");
            editor.commit();

            getFragmentManager().beginTransaction()
                    .replace(R.id.container, FragmentCamera2Video.newInstance(),"FragmentCamera2Video")
                    .commit();
        }
    }
    @Override
    public void onBackPressed() {
        // After the default back handling, SettingActivity is started explicitly and this activity
        // is finished, so Back never returns to whatever came before.
        super.onBackPressed();
        Intent i = new Intent(OfflineRedProActivity.this, SettingActivity.class);
        startActivity(i);
        finish();
    }
}
