/*
 * Hosts the FragmentCamera2Video recording screen in R.id.container. Only on first creation, when
 * savedInstanceState is null, it resets FragmentCalled and DailogFragmentCalled to "0" and
 * attaches the fragment. After recreation, the restored fragment stays and the flags are left
 * unchanged.
 */
package com.talbevel.myproof;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * VideoActivity hosts the FragmentCamera2Video recording screen.
 */

public class VideoActivity extends AppCompatActivity {
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        if (null == savedInstanceState) {
            mPreference = getSharedPreferences("share preference", MODE_PRIVATE);
            editor = mPreference.edit();
            editor.putString("FragmentCalled","0");
            editor.putString("DailogFragmentCalled","0");
            editor.commit();

            getFragmentManager().beginTransaction()
                    .replace(R.id.container, FragmentCamera2Video.newInstance(),"FragmentCamera2Video")
                    .commit();
        }
    }

}
