/*
 * Shows the signed-in user's sent video reports as a paged list fetched by JSON POST requests, and
 * opens a detail screen for a tapped row. Resuming the screen and pull-to-refresh both clear the
 * list and ask for page 1. Scrolling to the last row asks for the next page while the server
 * reports more pages. parseSentVideoData appends each reply's rows to arraydata, the list behind
 * the adapter, and updates the page totals. The paging state shared by these paths is currentPage,
 * totalPage and loadingMore.
 */
package com.talbevel.myproof;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
 * Acts as its own click listener for the back button and the video image, and as the refresh
 * listener for the swipe layout; init wires all three.
 */
public class SentActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    Button btnlogout, btnback;
    private Toolbar toolbar;
    SentAdapter adapter;
    ListView listsentreport;
    ImageView imgvideosent;
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    String struserid;
    /**
     * Rows are appended page by page and cleared only on resume or refresh, so the item click
     * handler indexes it directly by list position.
     */
    ArrayList<OnlineVideo> arraydata;
    private Context mContext = this;
    private AppUtility mAppUtility;
    /**
     * Starts true so the scroll listener cannot ask for a next page before the first response
     * arrives. parseSentVideoData, or a failed page request, sets it back to false.
     */
    private boolean loadingMore = true;
    /**
     * 1-based number of the page last asked for; the scroll handler raises it before sending the
     * request.
     */
    int currentPage = 1;
    /**
     * Page count from the last successful reply; it stays 0 until then, so onScroll asks for no
     * further page before the first reply.
     */
    int totalPage = 0;
    /**
     * Video count from the last successful reply; it is stored and logged only.
     */
    int totalItem=0;
    TextView txtActionTitle;
    SwipeRefreshLayout swipeRefreshLayout;
    boolean bIsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mPreference = getSharedPreferences("share preference", MODE_PRIVATE);
        editor = mPreference.edit();
        // With no stored user id this is an empty string, which is still sent as user_id in every
        // request.
        struserid = mPreference.getString("user_id", "");
        // init must run first because customFont styles txtActionTitle, btnlogout and btnback,
        // which init looks up.
        init();
        customFont();
    }


    private void init() {
        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        arraydata = new ArrayList<OnlineVideo>();
        // INVISIBLE hides the logout button but keeps its space in the toolbar layout.
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Sent Reports");
        btnback.setOnClickListener(this);
        mAppUtility = new AppUtility(this, this);
        listsentreport = (ListView) findViewById(R.id.listsentreport);
        imgvideosent=(ImageView)findViewById(R.id.imgvideosent);
        // The adapter gets the same list instance, so notifyDataSetChanged after changing
        // arraydata is enough to redraw.
        adapter = new SentAdapter(this, arraydata);
        listsentreport.setAdapter(adapter);
        imgvideosent.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        listsentreport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped row's fields as extras under fixed keys, with ReportPageOrNot
                // set to "1".
                Intent i=new Intent(SentActivity.this,IrpforFreeUserActivity.class);
                i.putExtra("ReportPageOrNot","1");
                i.putExtra("VideoId",arraydata.get(position).getReportid());
                i.putExtra("VideoName",arraydata.get(position).getVideoname());
                i.putExtra("ReportText",arraydata.get(position).getReport_text());
                i.putExtra("Status",arraydata.get(position).getStatus());
                i.putExtra("RLINK",arraydata.get(position).getLink());
                i.putExtra("SCreatedDate",arraydata.get(position).getCreated_date());
                i.putExtra("SImageLink",arraydata.get(position).getIlink());
                startActivity(i);
            }
        });
        listsentreport.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 5 and visibleItemCount 5 with totalItemCount 10 give
                // lastInScreen 10, meaning the last row is on screen.
                final int lastInScreen = firstVisibleItem + visibleItemCount;
                // Paging stops once the last reported page has been asked for; with totalPage 3
                // and currentPage 3 no more requests are made.
                if(totalPage > currentPage) {
                    if (mAppUtility.isConnectingToInternet()) {
                        // onScroll fires again and again while the end stays visible; without the
                        // loadingMore check each call would raise currentPage and send another
                        // request.
                        if ((lastInScreen == totalItemCount && !(loadingMore))) {
                            currentPage++;
                            Log.e("currnt", "" + currentPage);
                            // Passing true shows the progress dialog, and only then does the error
                            // path roll the page number back.
                            getSentVideoApi(true, currentPage);
                        }
                    } else
                        Toast.makeText(mContext,"No Internet Connection", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers the work until the layout has been laid out, so the refresh indicator set
        // inside it is shown.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {

                        // Fetching data from server
                        swipeRefreshLayout.setRefreshing(true);
                        if (mAppUtility.isConnectingToInternet()) {
                            // Every resume reloads from page 1; the list is cleared first because
                            // replies append rows and would otherwise duplicate them.
                            arraydata.clear();
                            adapter.notifyDataSetChanged();
                            currentPage = 1;
                            getSentVideoApi(false, currentPage);
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(SentActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnback:
                finish();
                break;
            case R.id.imgvideosent:
                Intent i=new Intent(this,VideoActivityForFreeUser.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Builds the body {"method":"User.VideoListing","params":{"params":{user_id, plan_type,
     * source_id, page}}}, posts it to Common.Url and hands the reply to parseSentVideoData.
     * bShowDailog decides both the progress dialog and whether a failure rolls currentPage back.
     */
    private void getSentVideoApi(final boolean bShowDailog, int next) {
        Log.e("Scroll", "" + next);
        if (bShowDailog)
            mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        loadingMore = true;
        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams = new HashMap<>();
        Map<String, Object> paramsdata = new HashMap<>();
        paramsdata.put("user_id",struserid);
        paramsdata.put("plan_type", "Paid");
        paramsdata.put("source_id", getResources().getString(R.string.sourceid));
        // Every caller passes currentPage as next, so both branches send the same page number.
        if (currentPage == 1) {
            paramsdata.put("page", "" + currentPage);
        } else {
            paramsdata.put("page", "" + next);
        }
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);

        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.VideoListing");
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======","======"+jobject);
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
                            // A failed page is asked for again on the next scroll.
                            currentPage = next - 1;
                            loadingMore = false;
                        }
                        Log.d("Error", error.toString());
                        // Also stops the spinner for requests started by resume or
                        // pull-to-refresh, which pass false and skip the block above.
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Uses the http.agent system property, the platform's default agent string.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // DefaultRetryPolicy starts with this 15000 ms timeout and retries with Volley's default
        // count and backoff multiplier, which lengthens the timeout on each retry.
        int socketTimeout = 15000;//15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // The app's one shared request queue.
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    /**
     * Dismisses the dialog, clears the loading flag and spinner, reads result.DATA to update the
     * page totals, then appends each videolist entry as an OnlineVideo.
     */
    private void parseSentVideoData(JSONObject response, boolean bShowDailog) {
        if (bShowDailog)
            mAppUtility.DismissProgressDialog();
        // A reply that arrives after the user left the screen is dropped: the finished screen has
        // no window left to show a dialog in.
        if (isFinishing()) {
            return;
        }
        // Clearing the flag here lets onScroll ask for the next page again.
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        JSONObject jobj = response.optJSONObject("result");
        // The server marks success with the string "true" inside "result". Any other value, or a
        // missing value, "result" or "DATA", takes the else branch.
        if (jobj != null && jobj.optString("success").equals("true") && jobj.optJSONObject("DATA") != null) {
            listsentreport.setVisibility(View.VISIBLE);
            JSONObject jobjdata = jobj.optJSONObject("DATA");
            // optInt gives 0 for a missing TotalPageCount, which stops further paging.
            totalPage = (jobjdata.optInt("TotalPageCount"));
            Log.e("TotalPages", "" + totalPage);
            totalItem=(jobjdata.optInt("VideoCount"));
            Log.e("TotalIteams",""+totalItem);

            JSONArray jsonarrayvideolist = jobjdata.optJSONArray("videolist");
            // An empty or missing "videolist" leaves the current rows in place and shows only the dialog.
            if(jsonarrayvideolist != null && jsonarrayvideolist.length() > 0) {
                for (int i = 0; i < jsonarrayvideolist.length(); i++) {

                    try {
                        // An entry that raises JSONException is skipped, and the loop goes on with
                        // the next one.
                        JSONObject jsonobjvideolist = jsonarrayvideolist.getJSONObject(i);
                        OnlineVideo onlinevideo = new OnlineVideo(jsonobjvideolist);
                        arraydata.add(onlinevideo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // One notify after the loop redraws the list once per page rather than once per
                // row.
                adapter.notifyDataSetChanged();
            }
            else {
                swipeRefreshLayout.setRefreshing(false);
                // The positive button's handler is empty; the dialog closes on the tap by itself.
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage("No Report Exists.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        } else {
            // The list is hidden here until a successful reply shows it again.
            listsentreport.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("No Report Exists.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();

        }
    }

    /**
     * Casts the application object to AppController, so any other application class would throw
     * ClassCastException here.
     */
    public void customFont(){
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);

    }

    @Override
    public void onRefresh() {

        if (mAppUtility.isConnectingToInternet()) {
            swipeRefreshLayout.setRefreshing(true);
            arraydata.clear();
            adapter.notifyDataSetChanged();
            currentPage = 1;
            getSentVideoApi(false, currentPage);
            Log.e("CurrentPages", "" + currentPage);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(SentActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
