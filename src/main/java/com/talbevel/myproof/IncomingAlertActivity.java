/*
 * Lists comments left for the signed-in user, then reports them to the server as viewed. init
 * posts the first load so that it runs after onCreate returns, with the swipe spinner already on,
 * and a pull to refresh runs the same load through onRefresh. getMessageApi posts
 * User.usergetMessage, and parseMessageData fills the list from ChatScreen entries while
 * collecting their msg_id values into arrayMsgId. When at least one row is built, userViewMessage
 * posts those ids as User.userViewMessage. An empty DATA array shows a "No Recipient Comments"
 * dialog instead.
 */
package com.talbevel.myproof;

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
import com.talbevel.myproof.modelclass.ChatScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomingAlertActivity extends AppCompatActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    Button btnlogout,btnback;
    TextView txtActionTitle;
    private Toolbar toolbar;
    ImageView imgvideoincomingalert;
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    String struserid;
    SwipeRefreshLayout swipeRefreshLayout;
    private AppUtility mAppUtility;
    ListView listchat;
    /**
     * Holds the msg_id of each row built by the latest successful load, in list order. Apart from
     * user_id, it is the only input userViewMessage sends.
     */
    ArrayList<String> arrayMsgId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_alert);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mPreference = getSharedPreferences("share preference", MODE_PRIVATE);
        editor = mPreference.edit();
        struserid=mPreference.getString("user_id","");
        init();
        customFont();
        // Assigned after init even though init schedules the load. The posted Runnable runs only
        // after onCreate returns, and its reply arrives later on the main thread, so the list
        // exists before parseMessageData touches it.
        arrayMsgId=new ArrayList<>();
    }

    private void init() {
        btnlogout=(Button)findViewById(R.id.btnlogout);
        btnback=(Button)findViewById(R.id.btnback);
        txtActionTitle=(TextView)findViewById(R.id.txtActionTitle);
        // Created here because the posted Runnable below checks connectivity through it.
        mAppUtility = new AppUtility(this,this);
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Recipient Comments");
        imgvideoincomingalert=(ImageView)findViewById(R.id.imgvideoincomingalert);
        imgvideoincomingalert.setOnClickListener(this);
        btnback.setOnClickListener(this);
        listchat=(ListView)findViewById(R.id.listchat);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // post queues the first load on the main thread instead of running it inside onCreate.
        // Offline, the spinner just turned on is switched off again and a toast is shown.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                if (mAppUtility.isConnectingToInternet()) {
                    getMessageApi(false);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(IncomingAlertActivity.this,R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnback:
                finish();
                break;
            case R.id.imgvideoincomingalert:
                // Exactly "Free" opens VideoActivity, and anything else opens
                // VideoActivityForFreeUser. This screen is not finished, so back returns to the
                // comments.
                if(mPreference.getString("PlanType","").equals("Free")){
                    Intent is=new Intent(IncomingAlertActivity.this,VideoActivity.class);
                    startActivity(is);
                }
                else
                {
                    Intent is=new Intent(IncomingAlertActivity.this,VideoActivityForFreeUser.class);
                    startActivity(is);
                }

                break;
            default:
                break;
        }
    }

    /**
     * bShowDailog decides whether a blocking progress dialog is shown. Both callers here pass
     * false, so only the swipe spinner shows loading. The flag is passed on to parseMessageData
     * and the error listener so the dialog is dismissed only if it was opened.
     */
    private void getMessageApi(final boolean bShowDailog) {
        if (bShowDailog)
            mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        // Forced on whichever path called this. Every exit of the response and error handlers
        // turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams=new HashMap<>();
        Map<String, Object> paramsdata=new HashMap<>();
        paramsdata.put("user_id",struserid);
        // video_id goes out as an empty string:
        // {"method":"User.usergetMessage","params":{"params":{"user_id":…,"video_id":""}}}.
        paramsdata.put("video_id","");
        JSONObject jsonobj=new JSONObject(paramsdata);
        subjsonparams.put("params",jsonobj);
        final JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.usergetMessage");
        JSONObject jobject=new JSONObject(jsonParams);
        Log.e("=======","======"+jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******","***"+response);
                        parseMessageData(response,bShowDailog);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (bShowDailog)
                            mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        // Stopping the spinner here lets a later pull start a new load after a
                        // network failure.
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getApplicationContext(),R.string.some_error_occured, Toast.LENGTH_LONG).show();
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
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        RequestQueue queue = Common.queue(IncomingAlertActivity.this);
        queue.add(postRequest);
    }
    /**
     * A missing "result" or "DATA", or a success value other than "true", only clears the spinner.
     */
    private void parseMessageData(JSONObject response, boolean bShowDailog) {
        if (bShowDailog) {
            mAppUtility.DismissProgressDialog();
        }
        ArrayList<ChatScreen> arraydata=new ArrayList<>();
        JSONObject jobj=response.optJSONObject("result");
        if(jobj != null && jobj.optString("success").equals("true") && jobj.optJSONArray("DATA") != null) {
            JSONArray jsonarrayvideolist=jobj.optJSONArray("DATA");
            // Cleared only once the reply passes the success check, so a failed or malformed reply
            // keeps the ids of the previous load.
            arrayMsgId.clear();
            if(jsonarrayvideolist.length()>0){
                for (int i = 0; i < jsonarrayvideolist.length(); i++) {
                    try {
                        JSONObject jsonobjmessagelist=jsonarrayvideolist.getJSONObject(i);
                        ChatScreen chatScreen=new ChatScreen(jsonobjmessagelist);
                        arraydata.add(chatScreen);
                        // The spinner stops as soon as one row is built, and a later failure in
                        // the loop does not restart it.
                        swipeRefreshLayout.setRefreshing(false);
                        // The ids are cleared on each successful load, so userViewMessage sends
                        // each listed id once. An entry without msg_id is added as an empty string.
                        arrayMsgId.add(jsonobjmessagelist.optString("msg_id"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("=====","======"+arraydata.size());
                // The adapter changes and the view report goes out only when at least one row was
                // built. If every entry threw, the old rows stay and only the spinner is stopped.
                if(arraydata.size()>0){
                    ChatAdapterClass adapter=new ChatAdapterClass(IncomingAlertActivity.this,arraydata);
                    Log.e("=====","======"+arraydata.size());
                    listchat.setAdapter(adapter);
                    // Must come after the loop, since it reads the refilled arrayMsgId; entries
                    // with msg_id "7" and "9" produce a report of exactly those two ids.
                    userViewMessage();
                }
                else{
                    swipeRefreshLayout.setRefreshing(false);

                }
            }
            else {
                swipeRefreshLayout.setRefreshing(false);
                // Reached only when DATA is an empty array, by which point arrayMsgId has already
                // been cleared. The button only closes the dialog.
                new AlertDialog.Builder(IncomingAlertActivity.this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage("No Recipient Comments")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        }
        else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * Sends {"user_id":...,"cData":[{"msgid":...},...]} under the same doubly nested params shape,
     * covering every id of the last load. The reply is passed to a handler that ignores it, and
     * only a network error is surfaced to the user.
     */
    private void userViewMessage() {
        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams=new HashMap<>();
        Map<String, Object> paramsdata=new HashMap<>();
        ArrayList<SelectUser> selectedUser=new ArrayList<>();
        JSONArray arr = new JSONArray();
        // Each id becomes its own object, so ids "7" and "9" give cData
        // [{"msgid":"7"},{"msgid":"9"}].
        for (int i=0 ; i<arrayMsgId.size() ; i++){
            try {
                JSONObject json = new JSONObject();
                json.put("msgid", arrayMsgId.get(i));

                arr.put(json);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        paramsdata.put("user_id",struserid);
        // The JSONArray is placed in the map as it is, so it is serialized as a nested array
        // rather than a string.
        paramsdata.put("cData",arr);
        JSONObject jsonobj=new JSONObject(paramsdata);
        subjsonparams.put("params",jsonobj);
        final JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.userViewMessage");
        JSONObject jobject=new JSONObject(jsonParams);
        Log.e("=======","======"+jobject);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******","***"+response);
                        parseuserViewMessageData(response,false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This failure stops no spinner, and this class does not send the report
                        // again. The ids stay in arrayMsgId until the next successful load clears
                        // them.
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(),R.string.some_error_occured, Toast.LENGTH_LONG).show();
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
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        RequestQueue queue = Common.queue(IncomingAlertActivity.this);
        queue.add(postRequest);
    }
    public void customFont() {
        // The application object must be an AppController, or this cast throws ClassCastException.
        AppController application = (AppController)getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
    }

    private void parseuserViewMessageData(JSONObject response, boolean b) {

    }

    @Override
    public void onRefresh() {
        // The layout has already shown its spinner when the user pulls, so offline it must be
        // cleared here or it would keep spinning.
        if (mAppUtility.isConnectingToInternet()) {
            getMessageApi(false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
