/*
 * Shows the terms-of-use text on a screen with a back button, fetching the text from the server
 * when a connection is available. onCreate wires the views and fonts, then welcomeApi shows a
 * progress dialog and posts a method-and-params JSON request through Volley. The Volley callbacks
 * run either parseWelcomeData or the error handler, and each of these dismisses the dialog. The
 * views found in init and the mAppUtility helper are shared fields, so init must run before
 * customFont, and mAppUtility must exist before welcomeApi is called. Without a connection only a
 * toast appears, and the text view keeps whatever the layout gave it.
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

public class TermsOfUse extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    Button btnlogout,btnback;
    private AppUtility mAppUtility;
    TextView txtActionTitle,txttermsofusechild;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init must come first because customFont styles txtActionTitle, btnlogout and btnback,
        // which stay null until init looks them up.
        init();
        customFont();
        // Created after the views but before the connectivity check, because both that check and
        // welcomeApi's progress dialog go through this helper.
        mAppUtility = new AppUtility(TermsOfUse.this, TermsOfUse.this);

        if (mAppUtility.isConnectingToInternet()) {
            welcomeApi();
        } else {
            Toast.makeText(getApplicationContext(),R.string.internet_not_available,Toast.LENGTH_SHORT).show();
        }

    }

    private void init() {
        btnlogout=(Button)findViewById(R.id.btnlogout);
        btnback=(Button)findViewById(R.id.btnback);
        txtActionTitle=(TextView)findViewById(R.id.txtActionTitle);
        // Both buttons live in the shared toolbar layout; INVISIBLE rather than GONE hides logout
        // but keeps its space, so the title does not shift.
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Terms of Use");

        txttermsofusechild=(TextView)findViewById(R.id.txttermsofusechild);
        btnback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so its id is the only case
        // handled; finish closes this screen.
        switch (v.getId())
        {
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


    private void welcomeApi() {

        // The dialog is closed in parseWelcomeData on a reply and in onErrorResponse on a failure,
        // so each reply path must dismiss it.
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams = new HashMap<>();
        Map<String,Object> paramsdata = new HashMap<>();

        // The three maps nest params twice; traced through them, the body is
        // {"method":"User.getStaticpageList","params":{"params":{"type":"tou"}}}.
        paramsdata.put("type", "tou");

        JSONObject jsonobj=new JSONObject(paramsdata);
        subjsonparams.put("params",jsonobj);

        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);

        jsonParams.put("params", mainJsonObjectData);

        jsonParams.put("method", "User.getStaticpageList");

        JSONObject jobject = new JSONObject(jsonParams);
        // Logs a separate JSONObject built from the same map, so it shows exactly the body sent
        // below.
        Log.e("=======","======"+jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("******","***"+response);
                // Parsing also dismisses the progress dialog, so this success path needs no
                // dismiss of its own.
                parseWelcomeData(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley routes timeouts, HTTP error codes and unparsable replies here alike, and
                // the user sees only a generic message.
                mAppUtility.DismissProgressDialog();
                Log.d("Error", error.toString());
                Toast.makeText(getApplicationContext(),R.string.some_error_occured,Toast.LENGTH_LONG).show();

            }
        })
        {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // Each attempt waits up to 15000 ms (15 s); Volley's default retry count and backoff
        // multiplier then decide whether a retry happens and how much longer it waits.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The app's one shared request queue.
        RequestQueue queue = Common.queue(TermsOfUse.this);

        // add the request object to the queue to be executed
        queue.add(postRequest);

    }

    private void parseWelcomeData(JSONObject response) {
        mAppUtility.DismissProgressDialog();
        // optJSONObject returns null instead of throwing when the key is missing or is not an
        // object, hence the empty-object fallbacks.
        JSONObject jsonObjResult = response.optJSONObject("result");
        // A reply without "result" or "DATA" (a server error) takes the failure branch below.
        if (jsonObjResult == null) jsonObjResult = new JSONObject();
        JSONObject jObjData = jsonObjResult.optJSONObject("DATA");
        if (jObjData == null) jObjData = new JSONObject();

        // optString gives an empty string when content is absent, so setText never receives null.
        String strmesage = jObjData.optString("content");

        jObjData.optString("title");

        // optString turns a JSON boolean true into "true" too, so both true and "true" pass; any
        // other value, or a missing key, shows the toast.
        if( jsonObjResult.optString("success").equals("true"))
        {
            txttermsofusechild.setText(strmesage);
        }
        else
        {
            Toast.makeText(this,"Sorry no data",Toast.LENGTH_SHORT).show();
        }

    }
}
