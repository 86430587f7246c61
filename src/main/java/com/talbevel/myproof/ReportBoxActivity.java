/*
 * Shows the signed-in user's sent reports, fetched from the server as a JSON POST through Volley
 * each time the screen resumes and on each swipe-to-refresh. getSentVideoApi builds the request
 * and parseSentVideoData turns the reply into the arraydata list, which backs the list adapter.
 * The row click handler reads the same arraydata by position, so the list shown and the list
 * indexed stay in step only because both are rebuilt together. The other controls only open other
 * screens or show a message, and init must run before onResume because the refresh code uses the
 * views it finds.
 */
package com.talbevel.myproof;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talbevel.common.AppUtility;
import com.talbevel.myproof.modelclass.OnlineVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the click listener for its buttons and as the refresh listener
 * of the swipe layout, so both onClick and onRefresh are reached only through those registrations
 * in init.
 */
public class ReportBoxActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    Button btnlogout, btnback, btnUnsent, btnArchive, btnMoreVideo;
    private Toolbar toolbar;
    private Context mContext = this;
    TextView txtActionTitle, txtSubscribe;
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    String struserid;
    LinearLayout ll1;
    private AppUtility mAppUtility;
    ListView listsentreport;
    /**
     * Replaced with a fresh list on every parsed reply, and the row click handler indexes it by
     * the clicked position.
     */
    ArrayList<OnlineVideo> arraydata;
    SentAdapter adapter;
    ImageView imgvideosent;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_box);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mPreference = getSharedPreferences("share preference",
                MODE_PRIVATE);
        // Both requests read "user_id" from the preferences again at call time, so a change stored
        // after onCreate is still sent.
        editor = mPreference.edit();
        struserid = mPreference.getString("user_id", "");
        // init has to come first: customFont styles txtActionTitle, btnlogout and btnback, which
        // are only assigned in init.
        init();
        customFont();
    }

    private void init() {
        btnlogout = (Button)findViewById(R.id.btnlogout);
        btnback = (Button)findViewById(R.id.btnback);
        txtActionTitle = (TextView)findViewById(R.id.txtActionTitle);
        ll1 = (LinearLayout)findViewById(R.id.ll1);
        // The shared toolbar layout is reused here with logout hidden but still taking space, and
        // back shown in its place.
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Sent Reports");
        btnback.setOnClickListener(this);
        mAppUtility = new AppUtility(this, this);
        listsentreport=(ListView)findViewById(R.id.listsentreport);
        imgvideosent = (ImageView)findViewById(R.id.imgvideosent);
        btnUnsent = (Button)findViewById(R.id.btnUnsent);
        btnArchive = (Button)findViewById(R.id.btnArchive);
        txtSubscribe = (TextView)findViewById(R.id.txtSubscribe);
        imgvideosent.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        btnUnsent.setOnClickListener(this);
        btnArchive.setOnClickListener(this);
        btnMoreVideo = (Button)findViewById(R.id.btnMoreVideo);
        btnMoreVideo.setOnClickListener(this);
        txtSubscribe.setOnClickListener(this);
        // OR-ing in the underline flag keeps whatever paint flags the text view already had.
        txtSubscribe.setPaintFlags(txtSubscribe.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        listsentreport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The position i comes from the adapter built over arraydata, so arraydata.get(i)
                // is the row that was tapped; every field of that report is passed as an extra.
                Intent i1= new Intent(ReportBoxActivity.this,ReportPageActivity.class);
                i1.putExtra("ReportPageOrNot","1");
                i1.putExtra("VideoId",arraydata.get(i).getReportid());
                i1.putExtra("VideoName",arraydata.get(i).getVideoname());
                i1.putExtra("ReportText",arraydata.get(i).getReport_text());
                i1.putExtra("Status",arraydata.get(i).getStatus());
                i1.putExtra("RLINK",arraydata.get(i).getLink());
                i1.putExtra("SCreatedDate",arraydata.get(i).getCreated_date());
                i1.putExtra("SImageLink",arraydata.get(i).getIlink());
                startActivity(i1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The block is posted to the view's queue rather than run at once, so the spinner is set
        // on the UI thread after pending layout work; it runs on every resume, so coming back from
        // a report page reloads the list.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                if (mAppUtility.isConnectingToInternet()) {

                    getSentVideoApi(false);
                } else {
                    // Offline, no request is sent, so the spinner turned on just above has to be
                    // stopped here or it would keep spinning.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(ReportBoxActivity.this,
                            R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getVideoCount() {
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("===", "=====" + android_id);
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();
        paramsdata.put("user_id", mPreference.getString("user_id",""));
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.CountVideoByUser");
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);
                        parseVideoData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(),
                                R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));

        //here is the queue for the request
        RequestQueue queue = Common.queue(this);

        //and finally starting the request
        queue.add(postRequest);
    }

    private void parseVideoData(JSONObject response) {
        JSONObject videocount = response.optJSONObject("result").optJSONObject("0");
        String strVideoCount = videocount.optString("VideoCount");
        if (Integer.parseInt(strVideoCount) > 10){
            int total = Integer.parseInt(strVideoCount) - 10;
            btnMoreVideo.setText(total + " More Reports");
        } else {
            ll1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case starts another screen or shows a message; only btnback closes this one.
        switch (v.getId()){
            case R.id.btnback:
                finish();

                break;
            case R.id.imgvideosent:
                Intent i=new Intent(ReportBoxActivity.this,VideoActivity.class);
                startActivity(i);
                break;
            case R.id.btnArchive:
                startActivity(new Intent(ReportBoxActivity.this, ArchiveVideoListActivity.class));
                break;
            case R.id.btnUnsent:
                Intent i1 = new Intent(ReportBoxActivity.this,
                        UnsentSwipeActivity.class);
                startActivity(i1);
                break;
            case R.id.btnMoreVideo:
                // More reports are not loaded here; the button only shows this message.
                Toast.makeText(this, "Please subscribe to get more reports",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.txtSubscribe:
                Intent i2 = new Intent(ReportBoxActivity.this,
                        AccountActivity.class);
                startActivity(i2);
                break;
        }
    }

    /**
     * Both callers pass false, so in this activity only the swipe spinner signals loading and the
     * progress dialog branch is not taken.
     */
    private void getSentVideoApi(final boolean bShowDailog) {
        if (bShowDailog) {
            mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        }
        swipeRefreshLayout.setRefreshing(true);
        // The body nests params twice, e.g.
        // {"method":"User.VideoListing","params":{"params":{"user_id":…,"plan_type":"Free","source_id":…,"page":"0"}}};
        // the maps are wrapped in JSONObject at each level so they serialize as objects.
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();
        paramsdata.put("user_id", mPreference.getString("user_id",""));
        paramsdata.put("plan_type", "Free");
        paramsdata.put("source_id",getResources().getString(R.string.sourceid));
        paramsdata.put("page", "0");
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.VideoListing");
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);
        // On success the reply goes to parseSentVideoData; on any Volley error the dialog is
        // closed if it was shown, the spinner stopped and a generic error toast shown.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);
                        parseSentVideoData(response, bShowDailog);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (bShowDailog) {
                            mAppUtility.DismissProgressDialog();
                        }
                        Log.d("Error", error.toString());
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getApplicationContext(),
                                R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // The timeout is 15 s with one retry; with a backoff multiplier of 1 the retry's timeout
        // grows by 15000 × 1 to 30 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));

        //here is the queue for the request
        RequestQueue queue = Common.queue(this);

        //and finally starting the request
        queue.add(postRequest);
    }

    /**
     * bShowDailog must be the same flag the request was sent with, so a dialog is dismissed only
     * if one was shown.
     */
    private void parseSentVideoData(JSONObject response, boolean bShowDailog){
        if (bShowDailog) {
            mAppUtility.DismissProgressDialog();
        }
        // A reply that arrives after the user left the screen is dropped: the finished screen has
        // no window left to show a dialog in.
        if (isFinishing()) {
            return;
        }
        // The old list is dropped even on failure, so a row tap after a failed reply sees the new,
        // empty list rather than stale rows.
        arraydata = new ArrayList<OnlineVideo>();
        // A response without a "result" object is read as an empty result, which takes the
        // failure branch, as does a success without DATA.
        JSONObject jobj = response.optJSONObject("result");
        if (jobj == null) {
            jobj = new JSONObject();
        }
        // optString turns a JSON boolean true into "true" as well, so either a boolean or the
        // string passes; any other value, including a missing key, takes the failure branch.
        if(jobj.optString("success").equals("true") && jobj.optJSONObject("DATA") != null){
            listsentreport.setVisibility(View.VISIBLE);
            // A missing DATA.videolist is shown as an empty list.
            JSONArray jsonarrayvideolist = jobj.optJSONObject("DATA").optJSONArray("videolist");
            if (jsonarrayvideolist != null && jsonarrayvideolist.length() > 0) {
                // An element that is not a JSON object throws in getJSONObject and is skipped,
                // while the remaining elements are still added.
                for (int i = 0; i < jsonarrayvideolist.length(); i++) {
                    JSONObject jsonobjvideolist = null;
                    try {
                        jsonobjvideolist = jsonarrayvideolist.getJSONObject(i);
                        OnlineVideo onlinevideo = new OnlineVideo(jsonobjvideolist);
                        arraydata.add(onlinevideo);

                        swipeRefreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A new adapter is set on every reply rather than notifying the old one, since
                // arraydata is a new list each time.
                adapter = new SentAdapter(ReportBoxActivity.this, arraydata);
                listsentreport.setAdapter(adapter);
            } else{
                swipeRefreshLayout.setRefreshing(false);
                // Setting an adapter over the empty list clears rows left from an earlier reply
                // before the message is shown.
                listsentreport.setAdapter(new SentAdapter(ReportBoxActivity.this, arraydata));
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage("No Report Exists.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
            // VideoCount is read from the result object, not from DATA; "0" hides ll1, while for
            // example "3" shows it with the text "3 More Reports".
            if (jobj.optString("VideoCount").equals("0")){
                ll1.setVisibility(View.GONE);
            } else {
                ll1.setVisibility(View.VISIBLE);
                btnMoreVideo.setText(jobj.optString("VideoCount") + " More Reports");
            }
        } else{
            // On a non-success result the list is hidden until a successful reply shows it again.
            listsentreport.setVisibility(View.GONE);
            // The failure branch stops the spinner itself because no list is built to do it.
            swipeRefreshLayout.setRefreshing(false);
            // The same VideoCount rule as in the success branch, so a failed listing can still
            // show the count.
            if (jobj.optString("VideoCount").equals("0")){
                ll1.setVisibility(View.GONE);
            } else {
                ll1.setVisibility(View.VISIBLE);
                btnMoreVideo.setText(jobj.optString("VideoCount") + " More Reports");
            }
            // The button has no action of its own; tapping it just closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("No Report Exists.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }

    /* Custom Font */
    public void customFont(){
        // Only the title and the two toolbar buttons get the light typeface; the other views keep
        // their layout fonts.
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finish after the default back handling ends this activity even where the default
        // handling would not.
        finish();
    }

    @Override
    public void onRefresh() {
        // Unlike onResume this is not posted, since the layout calls it during a swipe gesture
        // with the spinner already showing; offline, the spinner is stopped so the gesture can be
        // repeated.
        if (mAppUtility.isConnectingToInternet()) {
            getSentVideoApi(false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(ReportBoxActivity.this,
                    R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
