/*
 * Lets a signed-in user send a contact message. onCreate pre-fills the name and a non-typeable
 * email from stored preferences. The submit button checks the connection and the fields, then
 * posts a JSON-RPC call through the shared Volley queue. parseData closes the screen when the
 * reply reports success. The video icon picks a video screen from the stored plan type, exactly as
 * the change-password screen does.
 */
package com.talbevel.myproof;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.talbevel.myproof.modelclass.LoginModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {
    EditText edtcname,edtcemail,edtcmessage;
    Button btnlogout,btnback,btnsubmit;
    TextView txtActionTitle;
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    private AppUtility mAppUtility;
    LoginModel modelclass;
    /**
     * This is the stored user id, sent as an empty string if preferences hold none.
     */
    String struserid;
    ImageView imgvideocontactus;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        init();
        mPreference = getSharedPreferences("share preference", MODE_PRIVATE);
        editor = mPreference.edit();
        mAppUtility=new AppUtility(this, ContactUsActivity.this);
        modelclass=new LoginModel();
        struserid=mPreference.getString("user_id","");
        customFont();
        // setKeyListener(null) stops typing in the email field, so the address sent is normally
        // the stored one.
        edtcemail.setText(mPreference.getString("email_id",""));
        edtcemail.setKeyListener(null);
        // The name is pre-filled from the "FN" preference but stays editable.
        edtcname.setText(mPreference.getString("FN",""));
    }
    private void init(){
        btnlogout=findViewById(R.id.btnlogout);
        btnback=findViewById(R.id.btnback);
        txtActionTitle=findViewById(R.id.txtActionTitle);
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Contact Us");
        edtcname=findViewById(R.id.edtcname);
        edtcemail=findViewById(R.id.edtcemail);
        edtcmessage=findViewById(R.id.edtcmessage);
        btnsubmit=findViewById(R.id.btnsubmit);
        imgvideocontactus=findViewById(R.id.imgvideocontactus);
        btnback.setOnClickListener(this);
        btnsubmit.setOnClickListener(this);
        imgvideocontactus.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnback:
                finish();
                break;
            case R.id.btnsubmit:
                // The connectivity check comes first, so offline the user sees only the
                // no-internet toast.
                if (mAppUtility.isConnectingToInternet()) {
                    // Unlike the message check, the name is not trimmed, so a name of only spaces
                    // passes this check.
                    if (edtcname.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(), "Please enter name.", Toast.LENGTH_SHORT).show();
                    }
                    else if (edtcemail.getText().toString().equals("") || isValidEmail(edtcemail.getText().toString()) == false) {
                        Toast.makeText(getApplicationContext(), "Please enter valid email id.", Toast.LENGTH_SHORT).show();
                    }
                    else if (edtcmessage.getText().toString().trim().equals("")){
                        Toast.makeText(getApplicationContext(), "Please enter valid message.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        contactUsApi();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgvideocontactus:
                // Only the exact value "Free" opens VideoActivity; any other or missing plan type
                // opens VideoActivityForFreeUser.
                if (mPreference.getString("PlanType","").equals("Free")){
                    Intent is=new Intent(this,VideoActivity.class);
                    startActivity(is);
                }
                else {
                    Intent is=new Intent(this,VideoActivityForFreeUser.class);
                    startActivity(is);
                }
                break;
        }
    }
    /**
     * Returns false for null, and otherwise requires the whole input to match the platform email
     * pattern, not just part of it.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    private void contactUsApi() {
        // This dialog is dismissed in parseData or in the error listener, whichever runs.
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading),false);
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();

        // Unlike the change-password call, this payload has no source_id; the description is sent
        // untrimmed.
        paramsdata.put("user_id",struserid);
        paramsdata.put("email_address",edtcemail.getText().toString());
        paramsdata.put("name",edtcname.getText().toString());
        paramsdata.put("description",edtcmessage.getText().toString());

        // JSON-RPC body: {"method": ..., "params": {"params": {...}}}
        JSONObject jsonobj=new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.userContactus");
        JSONObject jobject=new JSONObject(jsonParams);
        // The complete request body, including the user's message, is written to the log at error
        // level.
        Log.e("=======","======"+jobject);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url, new JSONObject(jsonParams), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The raw reply is logged before parsing.
                Log.e("******","***"+response);
                parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network or HTTP errors the user gets only the generic error string, and the
                // typed message stays in place.
                mAppUtility.DismissProgressDialog();
                Log.d("Error", error.toString());
                Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/json; charset=utf-8");
                String httpAgent = System.getProperty("http.agent");
                headers.put("User-agent", httpAgent);

                return headers;
            }
        };
        // Sets a 15-second initial timeout, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }
    private void parseData(JSONObject response) {
        mAppUtility.DismissProgressDialog();
        JSONObject jsonobj=response.optJSONObject("result");
        // A reply without "result" or "DATA" (a server error) takes the failure branch below.
        if (jsonobj == null) jsonobj = new JSONObject();
        JSONObject jsonobjdata=jsonobj.optJSONObject("DATA");
        if (jsonobjdata == null) jsonobjdata = new JSONObject();
        // optString accepts either a boolean true or the string "true" as success; a missing
        // "result" or "success" counts as failure.
        String strstatus=jsonobj.optString("success");
        String strmessage=jsonobjdata.optString("message");
        if (strstatus.equals("true")){
            Toast.makeText(this, strmessage, Toast.LENGTH_SHORT).show();
            // On success no preferences are written; the screen simply shows the server message
            // and closes.
            finish();
        }
        else{
            // On failure the screen stays open with the fields intact, so the user can resubmit.
            Toast.makeText(this, strmessage, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * This must run after init, since it styles the toolbar and button views looked up there.
     */
    public void customFont() {
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
        application.setTypefaceHelveticaLight(btnsubmit);
    }
}
