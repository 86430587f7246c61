/*
 * Lists the reports queued in the local database, newest first, and opens one on tap. onResume
 * reloads the rows from DbHelper and reverses them, so the list and the array field share one
 * order, which the click handler relies on to map a position to its report. The chosen row's
 * fields travel as intent extras to a report page picked by the stored plan type.
 */
package com.talbevel.myproof;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevel.myproof.modelclass.OfflineVideoDB;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The unsent reports: the local queue, newest first, with SwipeListAdapter's swipe menu (Delete,
 * Sync). A row opens its report page in mode "2": the free plan's page or the paid one.
 */
public class UnsentSwipeActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnlogout, btnback;
    TextView txtActionTitle;
    ListView listunsent;
    SwipeListAdapter adapter;
    DbHelper dbhelper;
    ArrayList<OfflineVideoDB> array;
    SharedPreferences mPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsent_swipe);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The plan type is read from this preferences file on each tap, so a change made elsewhere
        // applies at once.
        mPreference = getSharedPreferences("share preference", MODE_PRIVATE);
        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        // INVISIBLE hides logout but keeps its space in the toolbar.
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Unsent Reports");
        btnback.setOnClickListener(this);
        dbhelper = new DbHelper(this);
        listunsent = (ListView) findViewById(R.id.listunsent);
        listunsent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // array is set in onResume, which runs before any tap can reach the list.
                OfflineVideoDB video = array.get(position);
                // A "PlanType" of "Free" opens ReportPageActivity; any other value, including an
                // absent one read as "", opens IrpforFreeUserActivity.
                Intent i = new Intent(UnsentSwipeActivity.this, mPreference.getString("PlanType", "").equals("Free")
                        ? ReportPageActivity.class : IrpforFreeUserActivity.class);
                i.putExtra("ReportPageOrNot", "2");
                i.putExtra("UVideoTime", video.getStrtime());
                i.putExtra("UVideoCreateDate", video.getStrcreatedate());
                i.putExtra("UVideoRtext", video.getStrreporttext());
                i.putExtra("UVideoName", video.getVideoName());
                i.putExtra("UVideoLatitude", video.getLatitude());
                i.putExtra("UVideoLongitude", video.getLongitude());
                i.putExtra("UVideoPotision", video.getStrPosition());
                startActivity(i);
            }
        });
        // The cast needs the app's Application class to be AppController.
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnback);
    }

    /** The queue is read again each time: the report page may have sent, saved or deleted a row. */
    @Override
    protected void onResume() {
        super.onResume();
        array = dbhelper.getOfflineVideoData();
        Collections.reverse(array);
        adapter = new SwipeListAdapter(this, array, this);
        listunsent.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the back button are ignored.
        if (v.getId() == R.id.btnback) {
            finish();
        }
    }
}
