/*
 * A screen for viewing and changing the user's alert message text. On start it reads the user id
 * and email from shared preferences. If a connection is available, it fetches the current message
 * with User.getUsermessage and fills the edit field with it. Save posts the edited text with
 * User.setUsermessage, and the screen closes on a success reply. Both calls go through Volley and
 * the shared queue using the same JSON envelope. A progress dialog is shown before each request
 * and dismissed both by the reply parser and by the error listener.
 */
package com.talbevel.myproof;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditAlertMessageActivity extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar;
    Button btnlogout,btnback;
    TextView txtActionTitle, txtalertmessage2;
    EditText txtmessage2;
    Button btneamsave, btnalertmessage;
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    String struserid;
    ImageView imgvideoeditalertmessage;
    /**
     * Set when the activity is constructed; it is used only to resolve the dialog title id in
     * showAlertDialog.
     */
    Context mContext = EditAlertMessageActivity.this;
    private AppUtility mAppUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_alert_message);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init must run before the lines below, which write into txtalertmessage2.
        init();
        mPreference= getSharedPreferences("share preference", MODE_PRIVATE);
        editor = mPreference.edit();
        struserid = mPreference.getString("user_id", "");
        // Shows the stored email_id, or leaves the label empty if none is saved.
        txtalertmessage2.setText(mPreference.getString("email_id", ""));
        // onClick relies on this as well; clicks only arrive after onCreate has returned.
        mAppUtility= new AppUtility(this, this);
        customFont();
        // The saved message is fetched only when a connection is available; offline, the field
        // keeps its layout default.
        if(mAppUtility.isConnectingToInternet())
            getUsermessageApi();
        else
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();

    }

    private void init(){
        btnlogout=(Button)findViewById(R.id.btnlogout);
        btnback=(Button)findViewById(R.id.btnback);
        txtActionTitle=(TextView)findViewById(R.id.txtActionTitle);
        txtalertmessage2=(TextView)findViewById(R.id.txtalertmessage2);
        txtmessage2=(EditText)findViewById(R.id.txtmessage2);
        btneamsave=(Button)findViewById(R.id.btneamsave);
        btnalertmessage=(Button)findViewById(R.id.btnalertmessage);
        imgvideoeditalertmessage=(ImageView)findViewById(R.id.imgvideoeditalertmessage);
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Edit Alert Message");
        btnback.setOnClickListener(this);
        btnalertmessage.setOnClickListener(this);
        btneamsave.setOnClickListener(this);
        imgvideoeditalertmessage.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btnback:
                finish();
                break;
            case R.id.btnalertmessage:
                showAlertDialog("Alert message to be sent to your family and friends.");
                break;
            case R.id.btneamsave:
                if(mAppUtility.isConnectingToInternet()) {
                    // Only an exactly empty string is rejected; text made only of whitespace is
                    // sent as it is.
                    if (txtmessage2.getText().toString().equals("")) {
                        Toast.makeText(this, "Please enter message.", Toast.LENGTH_SHORT).show();
                    } else
                        saveMessageApi();
                }
                else
                    Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                break;

            case R.id.imgvideoeditalertmessage:
                // A plan type of "Free" opens VideoActivity. Any other value, including an unset
                // preference that defaults to an empty string, opens VideoActivityForFreeUser.
                if(mPreference.getString("PlanType","").equals("Free"))
                {
                    Intent is = new Intent(EditAlertMessageActivity.this, VideoActivity.class);
                    startActivity(is);
                }
                else
                {
                    Intent is = new Intent(EditAlertMessageActivity.this, VideoActivityForFreeUser.class);
                    startActivity(is);
                }
                break;

        }
    }
    public void showAlertDialog(String strMessage)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditAlertMessageActivity.this);
        alertDialog.setTitle("MyProof");
        alertDialog.setMessage(strMessage);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog d=alertDialog.create();
        d.show();
        // The back key can still cancel the dialog, but cancelling by a touch outside it is turned
        // off once it is showing.
        d.setCanceledOnTouchOutside(false);
        final TextView message = (TextView)d.findViewById(android.R.id.message);
        // The title view is looked up through the platform's internal alertTitle id, which may not
        // exist, so the null check guards the centring.
        final TextView titletxt = (TextView)d.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));
        if(titletxt != null){
            titletxt.setGravity(Gravity.CENTER);
        }
    }
    /**
     * Builds the body
     * {"method":"User.setUsermessage","params":{"params":{"user_id":..,"message":..,"source_id":..}}}.
     * The field map is wrapped twice under "params" before the method name is added at the top
     * level.
     */
    private void saveMessageApi() {
        // This dialog is dismissed in parseData when a reply arrives, or in the error listener on
        // failure.
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        final Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();
        paramsdata.put("user_id", struserid);
        paramsdata.put("message", txtmessage2.getText().toString());
        paramsdata.put("source_id", getResources().getString(R.string.sourceid));
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.setUsermessage");
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        // response
                        Log.e("******","***"+response);
                        // Volley delivers this on the main thread, so parseData can show toasts
                        // and finish the activity.
                        parseData(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure, or a timeout after the retries, ends here. The typed
                        // text stays in the field, so saving can be tried again.
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }  ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // Allows 15000 ms per attempt, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The app's one shared request queue.
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    /**
     * On success the server message is shown and the screen closes; otherwise the message is shown
     * and the screen stays open. A response missing result or DATA takes that failure branch.
     */
    private void parseData(JSONObject response)
    {
        mAppUtility.DismissProgressDialog();
        JSONObject jsonobj = response.optJSONObject("result");
        // A reply without "result" or "DATA" (a server error) takes the failure branch below.
        if (jsonobj == null) jsonobj = new JSONObject();
        JSONObject jsonobjdata = jsonobj.optJSONObject("DATA");
        if (jsonobjdata == null) jsonobjdata = new JSONObject();
        String strstatus = jsonobj.optString("success");
        String strmessage= jsonobjdata.optString("message");
        // The comparison is on text, so both a JSON boolean true and the string "true" pass. For
        // example, {"result":{"success":true,"DATA":{"message":"Saved"}}} shows "Saved" and closes
        // the screen.
        if(strstatus.equals("true")){
            Toast.makeText(this, strmessage,Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            // If DATA has no message, this toast shows an empty string.
            Toast.makeText(this, strmessage, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Delegates to AppUtility's dialog and does not read its View parameter.
     */
    public void showMessageDialog(View v) {

        mAppUtility.showDialog();
    }
    /**
     * Needs the views assigned in init, and the Application must be an AppController or the cast
     * throws.
     */
    public void customFont(){
        AppController appcontroller= ((AppController)getApplication());
        appcontroller.setTypefaceHelveticaLight(txtActionTitle);
        appcontroller.setTypefaceHelveticaLight(btnlogout);
        appcontroller.setTypefaceHelveticaLight(btnback);
        appcontroller.setTypefaceHelveticaLight(btneamsave);
    }
    /**
     * Uses the same envelope as saveMessageApi, but with the method User.getUsermessage and no
     * message field:
     * {"method":"User.getUsermessage","params":{"params":{"user_id":..,"source_id":..}}}.
     */
    private void getUsermessageApi() {
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        final Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();
        paramsdata.put("user_id", struserid);
        paramsdata.put("source_id", getResources().getString(R.string.sourceid));
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.getUsermessage");
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        // response
                        Log.e("******","***"+response);
                        parseMessageData(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }  ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // The timeout and retry settings match saveMessageApi.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    private void parseMessageData(JSONObject response)
    {
        // Closes the progress dialog opened in getUsermessageApi before the reply is read.
        mAppUtility.DismissProgressDialog();
        JSONObject jsonobj = response.optJSONObject("result");
        // A reply without "result" (a server error) takes the failure branch below.
        if (jsonobj == null) jsonobj = new JSONObject();
        String strmsg= jsonobj.optString("sms_content");
        // A missing or empty sms_content leaves whatever text the field already holds.
        if(!strmsg.equals("")){
            txtmessage2.setText(strmsg);
        }

    }
}
