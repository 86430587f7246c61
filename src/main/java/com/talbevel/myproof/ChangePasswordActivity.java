/*
 * Lets a signed-in user change their password. Tapping the submit button first checks the
 * connection, then checks the three fields in order, then posts a JSON-RPC call through the shared
 * Volley queue. parseData reads the reply and, on success, saves the returned password into the
 * same preference file that onCreate read the user id and email from. The small icon buttons open
 * hint dialogs, and the video icon opens one of two video screens depending on the stored plan
 * type.
 */
package com.talbevel.myproof;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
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

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    Button btnlogout, btnlogin, btnback,imgoldpassword,imgnewpassword,imgconfirmpassword;
    EditText edtoldpassword,edtnewpassword,edtconfirmpassword;
    TextView txtActionTitle;
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    private AppUtility mAppUtility;
    /**
     * Both are read once in onCreate from preferences and default to empty strings, which are sent
     * unchanged in the request.
     */
    String struserid,stremailid;
    LoginModel modelclass;
    ImageView imgvideochangepassword;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        init();
        // Every preference read in this class goes through this file name, so the values must have
        // been written under it elsewhere.
        mPreference = getSharedPreferences("share preference", MODE_PRIVATE);
        // The editor is kept for the activity's lifetime but is only used in parseData, to store
        // the new password.
        editor = mPreference.edit();
        struserid=mPreference.getString("user_id","");
        stremailid=mPreference.getString("email_id","");
        mAppUtility=new AppUtility(this, ChangePasswordActivity.this);
        // customFont must run after init because it styles views that init looks up.
        customFont();
    }
    private void init(){
        btnlogout=findViewById(R.id.btnlogout);
        btnback=findViewById(R.id.btnback);
        txtActionTitle=findViewById(R.id.txtActionTitle);
        // INVISIBLE keeps the logout button's space in the toolbar layout, unlike GONE.
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Change Password");
        imgconfirmpassword=findViewById(R.id.imgconfirmpassword);
        imgnewpassword=findViewById(R.id.imgnewpassword);
        imgoldpassword=findViewById(R.id.imgoldpassword);
        imgvideochangepassword=findViewById(R.id.imgvideochangepassword);
        imgvideochangepassword.setOnClickListener(this);
        edtoldpassword=findViewById(R.id.edtoldpassword);
        edtnewpassword=findViewById(R.id.edtnewpassword);
        edtconfirmpassword=findViewById(R.id.edtconfirmpassword);
        btnlogin=findViewById(R.id.btnlogin);
        imgoldpassword.setOnClickListener(this);
        imgnewpassword.setOnClickListener(this);
        imgconfirmpassword.setOnClickListener(this);
        btnback.setOnClickListener(this);
        btnlogin.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnback:
                finish();
                break;
            case R.id.btnlogin:
                // The connectivity check comes before any field check, so offline the user sees
                // only the no-internet toast, even with empty fields.
                if (mAppUtility.isConnectingToInternet()) {
                    // Only the first failing check shows a toast. For example, old "abc123" with
                    // new "abc123" stops at the same-password check, before the space and length
                    // checks run.
                    if (edtoldpassword.getText().toString().equals("")){
                        Toast.makeText(this, "Please enter old password.", Toast.LENGTH_SHORT).show();
                    }
                    else if (edtnewpassword.getText().toString().isEmpty()){
                        Toast.makeText(this, "Please enter new password.", Toast.LENGTH_SHORT).show();
                    }
                    else if (edtnewpassword.getText().toString().equals(edtoldpassword.getText().toString())){
                        Toast.makeText(this, "Old password and New password can not be same.", Toast.LENGTH_SHORT).show();
                    }
                    else if (edtnewpassword.getText().toString().contains(" ")){
                        Toast.makeText(this, "No Spaces allowed.", Toast.LENGTH_SHORT).show();
                    }
                    else if (edtnewpassword.getText().toString().length()<6){
                        Toast.makeText(this, "Password must have minimum 6 character.", Toast.LENGTH_SHORT).show();
                    }
                    else if (!edtconfirmpassword.getText().toString().equals(edtnewpassword.getText().toString())){
                        Toast.makeText(this, "Password and confirm password must be same.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        changePasswordApi();
                    }
                }
                else{
                    Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                }
                break;
            // The three icon buttons next to the fields only show a hint dialog; they do not touch
            // field contents.
            case R.id.imgoldpassword:
                showChangeDialog("Please enter old password.");
                break;
            case R.id.imgnewpassword:
                showChangeDialog("Please enter new password.");
                break;
            case R.id.imgconfirmpassword:
                showChangeDialog("Please enter confirm password.");
                break;
            case R.id.imgvideochangepassword:
                // Only the exact stored value "Free" opens VideoActivity; any other value,
                // including a missing one (empty string), opens VideoActivityForFreeUser.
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

    private void changePasswordApi() {
        // Both the success path (parseData) and the error listener dismiss this dialog, so each
        // outcome of the request closes it.
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading),false);
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();

        paramsdata.put("user_id",struserid);
        paramsdata.put("email_address",stremailid);
        paramsdata.put("old_password",edtoldpassword.getText().toString());
        paramsdata.put("new_password",edtnewpassword.getText().toString());
        // source_id comes from a string resource rather than user input, so it is the same for
        // every call from this build.
        paramsdata.put("source_id",getResources().getString(R.string.sourceid));

        // JSON-RPC body: {"method": ..., "params": {"params": {...}}}
        JSONObject jsonobj=new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.userChangepassword");
        // Volley runs these listeners on the main thread, which is why parseData can show toasts
        // and call finish directly.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url, new JSONObject(jsonParams), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network or HTTP errors no server message is read; the user gets only the
                // generic error string.
                mAppUtility.DismissProgressDialog();
                Log.d("Error", error.toString());
                Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The device's default HTTP agent string is forwarded as the User-agent header.
                String httpAgent = System.getProperty("http.agent");
                headers.put("User-agent", httpAgent);

                return headers;
            }
        };
        // Sets a 15-second initial timeout, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the app-wide queue from Common rather than creating a new one per request.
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
        // optString turns a JSON boolean true into "true", so both a boolean and the string "true"
        // count as success; anything else, or a missing key, is a failure.
        String strstatus=jsonobj.optString("success");
        String strmessage=jsonobjdata.optString("message");
        if (strstatus.equals("true")){
            // If DATA lacks "password", an empty string is stored; commit writes synchronously,
            // before finish closes the screen.
            String strPassword=jsonobjdata.optString("password");
            Toast.makeText(this, strmessage, Toast.LENGTH_SHORT).show();
            editor.putString("password",strPassword);
            editor.commit();
             finish();
        }
        else{
            // On failure the server's message is shown (an empty toast if none was sent), and the
            // screen stays open so the user can retry.
            Toast.makeText(this, strmessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a cancelable hint dialog with the fixed title "MyProof"; it can be dismissed with back
     * or by touching outside.
     */
    public void showChangeDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("MyProof");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        Dialog d=alertDialog.show();
        d.setCanceledOnTouchOutside(true);
        TextView view = (TextView)d.findViewById(android.R.id.message);
        // The platform title view is found by resource name; the null check means the dialog still
        // works, just uncentered, if no such view is found.
        int titleId = getResources().getIdentifier("alertTitle", "id", "android");
        TextView titleView = (TextView)d.findViewById(titleId);
        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
    }
    /**
     * This casts the Application to AppController, so it depends on AppController being the app's
     * application class.
     */
    public void customFont() {
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
        application.setTypefaceHelveticaLight(btnlogin);
    }
}
