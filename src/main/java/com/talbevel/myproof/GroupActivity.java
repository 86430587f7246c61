/*
 * A static page titled "Group Page". It reads the user id from shared preferences, sets up the
 * shared toolbar with the back button showing and the logout button and settings row hidden, and
 * applies the light typeface to the title and both buttons.
 */
package com.talbevel.myproof;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GroupActivity extends AppCompatActivity{

    private Toolbar toolbar;
    Button btnlogout,btnback;
    TextView txtActionTitle;
    SharedPreferences mPreference;
    String struserid;
    SharedPreferences.Editor editor;
    LinearLayout llsettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mPreference= getSharedPreferences("share preference", MODE_PRIVATE);
        editor = mPreference.edit();
        struserid = mPreference.getString("user_id", "");
        // init must run before customFont, because customFont styles the views that init looks up.
        init();
        customFont();
    }

    private void init(){
        btnlogout=(Button)findViewById(R.id.btnlogout);
        btnback=(Button)findViewById(R.id.btnback);
        txtActionTitle=(TextView)findViewById(R.id.txtActionTitle);
        llsettings=(LinearLayout)findViewById(R.id.llsettings);
        txtActionTitle.setText("Group Page");
        // INVISIBLE keeps the logout button's space in the toolbar, while the settings row below
        // is removed from the layout with GONE.
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        llsettings.setVisibility(View.GONE);
    }
    private void customFont(){
        AppController appcontroller= ((AppController)getApplication());
        appcontroller.setTypefaceHelveticaLight(txtActionTitle);
        appcontroller.setTypefaceHelveticaLight(btnlogout);
        appcontroller.setTypefaceHelveticaLight(btnback);
    }
}
