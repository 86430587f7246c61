/*
 * Lists the offline video records read from the local database and lets the user leave with a back
 * button. init loads the records once through DbHelper and hands them to an UnsentAdapter. It also
 * attaches a SwipeDetector as the list's touch listener, and the item-click handler later asks
 * that detector what gesture came before the click. The toolbar setup matches the other screens:
 * logout is hidden and back is shown.
 */
package com.talbevel.myproof;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbevel.myproof.modelclass.OfflineVideoDB;

import java.util.ArrayList;

public class UnsentReportActivity extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar;
    Button btnlogout,btnback;
    TextView txtActionTitle;
    ListView listunsentreport;
    UnsentAdapter adapter;
    DbHelper dbhelper;
    ArrayList<OfflineVideoDB> array;
    SwipeDetector swipeDetector;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsent_report);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init must come first because customFont styles views that init looks up.
        init();
        customFont();
    }

    private void init() {
        btnlogout=(Button)findViewById(R.id.btnlogout);
        btnback=(Button)findViewById(R.id.btnback);
        txtActionTitle=(TextView)findViewById(R.id.txtActionTitle);
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("My Reports");
        listunsentreport=(ListView)findViewById(R.id.listunsentreport);
        dbhelper=new DbHelper(UnsentReportActivity.this);
        // Read only once, when the screen is created; records stored later appear only after the
        // activity is created again.
        array=dbhelper.getOfflineVideoData();
        Log.e("---------------","------------"+array.size()+"\n"+array);

        adapter = new UnsentAdapter(this, array);

        swipeDetector = new SwipeDetector();

        listunsentreport.setAdapter(adapter);
        // The detector watches the list's touches so the click handler below can tell a swipe from
        // a plain tap.
        listunsentreport.setOnTouchListener(swipeDetector);

        btnback.setOnClickListener(this);

        listunsentreport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap with no swipe falls through and does nothing; only the RL action shows a
                // toast.
                if( swipeDetector.swipeDetected() ){
                    if( swipeDetector.getAction() == SwipeDetector.Action.RL ){
                        Toast.makeText(UnsentReportActivity.this,"Right to left",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            // Back is the only button registered with this activity, and finish closes the screen.
            case R.id.btnback:
                finish();
                break;
        }
    }

    public void customFont() {
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);

    }
}
