/*
 * Shows About Us text fetched from the server. onCreate binds the toolbar views and applies fonts.
 * If a connection is available, welcomeApi posts a User.getStaticpageList request, and
 * parseWelcomeData puts the returned DATA.content into txtaboutuschild. The loading dialog opened
 * before the request is dismissed by whichever callback fires. Offline, only a toast appears and
 * the text stays empty.
 */
package com.talbevel.myproof;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * WelcomeScreen2 is used for Show About Us screen.
 */

public class WelcomeScreen2 extends AppCompatActivity implements View.OnClickListener {
    private android.support.v7.widget.Toolbar toolbar;
    TextView txtActionTitle, txtaboutuschild;
    Button btnlogout, btnback;
    private AppUtility mAppUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen2);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // init binds the views that customFont styles, so it must run first.
        this.init();
        customFont();
        // AppUtility must exist before the connectivity check and welcomeApi, which both use it.
        mAppUtility = new AppUtility(WelcomeScreen2.this, WelcomeScreen2.this);
        if (mAppUtility.isConnectingToInternet()) {
            welcomeApi();
        } else {
            Toast.makeText(getApplicationContext(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used for Initialize the objects.
     */
    private void init() {
        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        btnlogout.setVisibility(View.INVISIBLE);
        // Back is shown and wired; logout is hidden but keeps its layout space.
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("About Us");

        txtaboutuschild = (TextView) findViewById(R.id.txtaboutuschild);

        btnback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button gets this listener, so it is the only case.
        switch (v.getId()) {
            case R.id.btnback:
                finish();
                break;
        }
    }

    /**
     * Used for The custom Font
     */
    public void customFont() {
        // The cast requires the application class to be AppController; any other class throws
        // ClassCastException here.
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
    }

    /**
     * Used for hit Service for About Us
     */
    private void welcomeApi() {
        // The body is {"method":"User.getStaticpageList","params":{"params":{"type":"abt"}}}; the
        // inner map is wrapped twice under "params".
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();

        paramsdata.put("type", "abt");
        JSONObject jsonobj = new JSONObject(paramsdata);

        subjsonparams.put("params", jsonobj);

        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);

        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.getStaticpageList");

        // jobject is only logged; the request body is rebuilt from the same map below.
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);
                        parseWelcomeData(response);


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any Volley error the dialog is dismissed and a toast shown; the
                        // screen keeps its empty text.
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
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

        // 15000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Volley delivers both callbacks on the main thread, which is what lets them change views
        // and show toasts.
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    /**
     * Used for Parse the data from JSON object about Us.
     * @param response
     */
    private void parseWelcomeData(JSONObject response) {

        // Dismissing first clears the dialog for every reply, whether it succeeds or fails.
        mAppUtility.DismissProgressDialog();
        JSONObject jsonObjResult = response.optJSONObject("result");
        // A reply without "result" or "DATA" (a server error) takes the failure branch below.
        if (jsonObjResult == null) jsonObjResult = new JSONObject();
        JSONObject jObjData = jsonObjResult.optJSONObject("DATA");
        if (jObjData == null) jObjData = new JSONObject();

        // content is read before the success check; a missing key gives "".
        String strmesage = jObjData.optString("content");
        jObjData.optString("title");

        // optString turns a JSON boolean true into "true", so both forms pass. Example:
        // {"result":{"success":true,"DATA":{"content":"Hi"}}} shows "Hi", while any other success
        // value shows the toast.
        if (jsonObjResult.optString("success").equals("true")) {
            txtaboutuschild.setText(strmesage);


        } else {
            Toast.makeText(this, "Sorry no data", Toast.LENGTH_SHORT).show();
        }
    }
}
