/*
 * Shows the signed-in user's subscription history as a list. onCreate reads the stored user_id and
 * binds the toolbar views. Only when a connection is reported does it post one
 * User.userGetPlanDetails request through Volley; otherwise a toast is shown and the list stays
 * empty. The reply reaches parseData on the main thread, which turns each DATA entry into a
 * HistoryModel and hands the whole list to a HistoryAdapter. The progress dialog opened before the
 * request is closed on both the success and the error path.
 */
package com.talbevel.myproof;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.talbevel.myproof.modelclass.HistoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class History extends AppCompatActivity implements View.OnClickListener{
    Button btnlogout,btnback;
    TextView txtActionTitle;
    private Toolbar toolbar;
    ImageView imgvideoaccount;
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    String struserid;
    AppUtility mAppUtility;
    ListView listsubhistory;
    HistoryAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mAppUtility = new AppUtility(this, this);
        mPreference = getSharedPreferences("share preference", MODE_PRIVATE);
        editor = mPreference.edit();
        // A missing user_id reads as "", and that empty id is still sent in the request.
        struserid=mPreference.getString("user_id","");
        // init must run before customFont, because customFont passes the title and buttons that
        // init looks up; in the other order it would pass null fields.
        init();
        customFont();
        if (mAppUtility.isConnectingToInternet()) {
            getPlanSubscriptionDetailsApi();
        } else {
            Toast.makeText(getApplicationContext(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        btnlogout=(Button)findViewById(R.id.btnlogout);
        btnback=(Button)findViewById(R.id.btnback);
        txtActionTitle=(TextView)findViewById(R.id.txtActionTitle);
        // INVISIBLE rather than GONE, so the hidden logout button still takes its place in the
        // toolbar layout.
        btnlogout.setVisibility(View.INVISIBLE);
        txtActionTitle.setText("Subscription History");
        imgvideoaccount=(ImageView)findViewById(R.id.imgvideoaccount);
        listsubhistory=(ListView)findViewById(R.id.listsubhistory);
        btnback.setOnClickListener(this);
        imgvideoaccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnback:
                finish();
                break;
            case R.id.imgvideoaccount:
                // A PlanType of exactly "Free" opens VideoActivity, and any other value, including
                // a missing one read as "", opens VideoActivityForFreeUser. Either way this screen
                // finishes, so back does not return here.
                if(mPreference.getString("PlanType","").equals("Free")){
                    Intent is=new Intent(History.this,VideoActivity.class);
                    startActivity(is);
                    finish();
                }
                else
                {
                    Intent is=new Intent(History.this,VideoActivityForFreeUser.class);
                    startActivity(is);
                    finish();
                }
                break;
            default:
                break;
        }

    }
    private void getPlanSubscriptionDetailsApi() {
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        // The body nests params twice: for user_id "42" it becomes
        // {"method":"User.userGetPlanDetails","params":{"params":{"user_id":"42"}}}. jobject is
        // built only for the log line, and the request gets its own JSONObject made from the same
        // map.
        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams=new HashMap<>();
        Map<String, Object> paramsdata=new HashMap<>();
        paramsdata.put("user_id",struserid);
        JSONObject jsonobj=new JSONObject(paramsdata);
        subjsonparams.put("params",jsonobj);
        final JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.userGetPlanDetails");
        JSONObject jobject=new JSONObject(jsonParams);
        Log.e("=======","======"+jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******","***"+response);
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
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
        // Each attempt waits 15000 ms. With Volley's default retry count and backoff multiplier
        // the request is retried once, with the timeout grown to 30000 ms, before onErrorResponse
        // runs.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // The app's one shared request queue.
        RequestQueue queue = Common.queue(History.this);
        queue.add(postRequest);
    }
    /**
     * Runs on the main thread with the raw response. It expects a "result" object whose "success"
     * is the string "true" and a "DATA" array; a reply lacking either, or any other success value,
     * leaves the list untouched with no message shown.
     */
    private void parseData(JSONObject response) {
        mAppUtility.DismissProgressDialog();
        // A fresh list on each call, so a reload replaces the rows rather than appending to them.
        ArrayList<HistoryModel> arraydata=new ArrayList<>();
        JSONObject jsonobj=response.optJSONObject("result");
        if(jsonobj != null && jsonobj.optString("success").equals("true") && jsonobj.optJSONArray("DATA") != null) {
            try {
                // An empty array sets an adapter with no rows.
                JSONArray jsonarraylist=jsonobj.optJSONArray("DATA");
                // If an entry is not an object, getJSONObject throws, the loop stops and the catch
                // only logs. setAdapter is then never reached, so the rows already shown stay in
                // place.
                for(int i=0;i<jsonarraylist.length();i++) {
                    JSONObject jsonobjlist=jsonarraylist.getJSONObject(i);
                    HistoryModel modelclass=new HistoryModel(jsonobjlist);
                    arraydata.add(modelclass);
                }
                adapter=new HistoryAdapter(History.this,arraydata);
                listsubhistory.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
    public void customFont() {
        // The application object must be an AppController, or this cast throws ClassCastException.
        AppController application = (AppController)getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
    }
}
