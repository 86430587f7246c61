package com.talbevel.myproof;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * VideoActivityForFreeUser hosts the FragmentCamera4Video recording screen.
 */

public class VideoActivityForFreeUser extends AppCompatActivity {
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_for_free_user);
        // Runs only on first creation, so a recreation keeps the restored fragment and its flag
        // values.
        if (null == savedInstanceState) {
            mPreference = getSharedPreferences("share preference", MODE_PRIVATE);
            editor = mPreference.edit();
            // Both flags are cleared to "0" before the fragment is attached, in the same
            // preference file as the other recorder screens.
            editor.putString("FragmentCalled", "0");
            editor.putString("DailogFragmentCalled","0");
            editor.commit();

            getFragmentManager().beginTransaction()
                    .replace(R.id.container, FragmentCamera4Video.newInstance(), "FragmentCamera4Video")
                    .commit();
        }

    }


}
