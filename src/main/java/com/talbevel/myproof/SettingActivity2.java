/*
 * Drives the settings screen: it wires each row button either to a target screen or to a one-line
 * help dialog, shows two count badges, and handles logout. On every resume it reloads the locally
 * stored offline videos to size the unsent badge and, when online, posts a count request whose
 * response sets or hides the sent badge. Logout is a chain: a click picks one of two confirm
 * dialogs by the offline count, confirming calls logoutApi, and parseLogoutData clears the stored
 * login keys and local tables before moving to the login screen. Both network calls share the same
 * nested JSON envelope, headers and retry policy.
 */
package com.talbevel.myproof;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.talbevel.myproof.modelclass.OfflineVideoDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for every wired view itself, so all taps route through the one
 * onClick and are told apart by view id.
 */
public class SettingActivity2 extends AppCompatActivity implements View.OnClickListener {

    Button img1subscribe, btnSubscribe;
    Button imgsent, btnSent;
    Button imgunsent, btnUnSent;
    Button imgarchive, btnArchive;
    Button imgupdateprofile, btnUpdateProfile;
    Button imgcontactus, btnContactUs;
    Button btnlogout, btnback;
    TextView txtActionTitle;
    /**
     * Set at construction to the activity itself; it is used later for dialog resource lookups and
     * toasts, once the activity is created.
     */
    Context mContext = this;
    ImageView imgvideosetting;
    Button patchsent1sentreport,patchsent2unsentreport;

    private Toolbar toolbar;
    private AppUtility mAppUtility;
    DbHelper dbhelper;
    /**
     * Filled in onResume and read by the logout click, so the logout branch relies on onResume
     * having run, which it has by the time any view can be tapped.
     */
    ArrayList<OfflineVideoDB> array;
    RelativeLayout relatvesent,relatveunsent;

    /**
     * Both come from one private preferences file opened in init; the editor is kept and reused in
     * parseLogoutData to remove the login keys.
     */
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);

        init();
    }


    /**
     * onCreate calls this first; customFont and onResume read the views and helpers assigned here,
     * so it must run before them.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mAppUtility = new AppUtility(SettingActivity2.this, this);

        // The same file name must be used wherever user_id, email_id, password or the push token
        // are read or written, or those keys would be looked up in a different file.
        mPreference = getSharedPreferences("share preference", Context.MODE_PRIVATE);
        editor = mPreference.edit();
        dbhelper = new DbHelper(this);

        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        // Both title-bar buttons are forced visible here, and both are handled in onClick.
        btnlogout.setVisibility(View.VISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Settings");

        // The two badge buttons only display counts; they get no click listener, and their
        // visibility is set in onResume and parseVideoData.
        patchsent2unsentreport = (Button) findViewById(R.id.patchsent2unsentreport);
        patchsent1sentreport = (Button) findViewById(R.id.patchsent1sentreport);

        btnSubscribe = (Button) findViewById(R.id.btnSubscribe);
        img1subscribe = (Button) findViewById(R.id.img1subscribe);
        btnSent = (Button) findViewById(R.id.btnSent);
        imgsent = (Button) findViewById(R.id.imgsent);
        btnUnSent = (Button) findViewById(R.id.btnUnSent);
        imgunsent = (Button) findViewById(R.id.imgunsent);
        btnArchive = (Button) findViewById(R.id.btnArchive);
        imgarchive = (Button) findViewById(R.id.imgarchive);
        btnUpdateProfile = (Button) findViewById(R.id.btnUpdateProfile);
        imgupdateprofile = (Button) findViewById(R.id.imgupdateprofile);
        btnContactUs = (Button) findViewById(R.id.btnContactUs);
        imgcontactus = (Button) findViewById(R.id.imgcontactus);
        imgvideosetting = (ImageView) findViewById(R.id.imgvideosetting);

       relatvesent = (RelativeLayout) findViewById(R.id.relatvesent);
        relatveunsent = (RelativeLayout) findViewById(R.id.relatveunsent);

        // Whole sent and unsent rows are clickable as well as their buttons, and both routes open
        // the same screens in onClick.
        relatvesent.setOnClickListener(this);
        relatveunsent.setOnClickListener(this);

        btnback.setOnClickListener(this);
        btnlogout.setOnClickListener(this);
        btnSubscribe.setOnClickListener(this);
        img1subscribe.setOnClickListener(this);
        imgsent.setOnClickListener(this);
        imgunsent.setOnClickListener(this);
        btnSent.setOnClickListener(this);
        btnUnSent.setOnClickListener(this);
        btnArchive.setOnClickListener(this);
        imgarchive.setOnClickListener(this);
        btnUpdateProfile.setOnClickListener(this);
        imgupdateprofile.setOnClickListener(this);
        btnContactUs.setOnClickListener(this);
        imgcontactus.setOnClickListener(this);
        imgvideosetting.setOnClickListener(this);

        // Runs after the views above are found, since it styles three of them.
        customFont();
    }

    /**
     * Runs on first show and on every return from a child screen, so both badges refresh after the
     * user syncs or deletes videos elsewhere.
     */
    @Override
    protected void onResume() {
        array = dbhelper.getOfflineVideoData();
        // Equivalent to checking size() == 0: an empty list hides the badge, while for example
        // three stored videos show "3".
        if (String.valueOf(array.size()).equals("0")) {
            patchsent2unsentreport.setVisibility(View.GONE);

        }else {
            patchsent2unsentreport.setVisibility(View.VISIBLE);
            patchsent2unsentreport.setText(String.valueOf(array.size()));
        }


        // Offline, the sent badge is hidden rather than keeping a stale number; online it keeps
        // its current state until the response arrives and parseVideoData sets it.
        if (mAppUtility.isConnectingToInternet()){
            //Call webService here
            getVideoCount();


        }else{
            patchsent1sentreport.setVisibility(View.GONE);
        }
        // super.onResume() is called last, after both badges have been set.
        super.onResume();
    }



    /**
     * Posts a count request for the stored user; the reply is handled asynchronously by
     * parseVideoData, or by the error listener, which shows a toast and leaves the sent badge
     * unchanged.
     */
    private void getVideoCount() {
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("===","====="+android_id);

        // The body is nested twice: {"method":"User.CountVideoByUser","params":{"params":{user_id,
        // plan_type, source_id}}}; if no user_id is stored, an empty string is sent.
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();
        paramsdata.put("user_id", mPreference.getString("user_id",""));
        // plan_type is sent as "Free" by this request whatever plan the user holds.
        paramsdata.put("plan_type", "Free");
        paramsdata.put("source_id", getResources().getString(R.string.sourceid));
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);

        JSONObject MainJsonObjectData = new JSONObject(subjsonparams);

        jsonParams.put("params", MainJsonObjectData);
        jsonParams.put("method", "User.CountVideoByUser");



        JSONObject jobject=new JSONObject(jsonParams);
        Log.e("=======","======"+jobject);

        //CREATE CUSTOM REQUEST WITH PARAMS.
       final JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    // Passes the whole response on; parsing and the badge update happen in
                    // parseVideoData.
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);
                        parseVideoData(response);
                    }
                },
                new Response.ErrorListener() {
                    // On a timeout or HTTP failure the user sees a generic error toast.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }
        ){
            // Overrides Volley's default headers so the body is declared as UTF-8 JSON and the
            // device's default HTTP agent string identifies the client.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // Each attempt waits up to 15000 ms; Volley's default retry count and backoff multiplier
        // decide how many more tries follow and how the timeout grows between them.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //ADD REQUEST INTO REQUESTQUEUE.
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    /**
     * Expects {"result":{"success":"True","0":{"VideoCount":...}}}. The success value is compared
     * case-sensitively with "True" here, while the logout response is checked against "true". If
     * "result" or "0" is missing, the badge is hidden as on any other failure.
     */
    private void parseVideoData(JSONObject response) {
        JSONObject json_obj = response.optJSONObject("result");

        if(json_obj != null && json_obj.optString("success").equals("True") && json_obj.optJSONObject("0") != null){

            // optString returns an empty string when VideoCount is absent, so the badge is then
            // shown empty rather than hidden.
            String strVideoCount = json_obj.optJSONObject("0").optString("VideoCount");
            patchsent1sentreport.setVisibility(View.VISIBLE);
            patchsent1sentreport.setText(strVideoCount);


        }else{
            patchsent1sentreport.setVisibility(View.GONE);
        }

    }

    /**
     * Dispatches on view id; an id without a case does nothing, and each button shares its
     * destination with its row container.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the video screen but keeps this one on the back stack, unlike imgvideosetting,
            // which also finishes.
            case R.id.btnback:
                Intent ib = new Intent(SettingActivity2.this, VideoActivity.class);
                startActivity(ib);
                break;

            case R.id.btnlogout:
                // With stored offline videos the warning names the count, e.g. 2 gives "There are
                // 2  video offline..."; both dialogs still let the user confirm and reach
                // logoutApi.
                if (array.size() > 0) {
                    showLogoutDialog2("There are " + array.size() +
                            "  video offline. Please remove/sync video from list.");
                } else {
                    showLogoutDialog("Are you sure You want to Logout.");
                }
                break;

            case R.id.btnSubscribe:
                Intent i1 = new Intent(SettingActivity2.this, AccountActivity.class);
                startActivity(i1);
                break;

            case R.id.img1subscribe:
                showSettingInfoDialog("Subscribe the plan.");
                break;

            case R.id.btnSent:
                Intent isr = new Intent(SettingActivity2.this, ReportBoxActivity.class);
                startActivity(isr);
                break;

            case R.id.imgsent:
                showSettingInfoDialog("It contains all the reports which have been sent. You can share also it with others.");
                break;

            case R.id.btnUnSent:
                Intent iur = new Intent(SettingActivity2.this, UnsentSwipeActivity.class);
                startActivity(iur);
                break;

            case R.id.imgunsent:
                showSettingInfoDialog("It contains list of offline reports which are not sent. Once video synchronized It will be removed.");
                break;

            case R.id.btnArchive:
                Intent iav = new Intent(SettingActivity2.this, ArchiveVideoListActivity.class);
                startActivity(iav);
                break;

            case R.id.imgarchive:
                showSettingInfoDialog("It contains list of Archive videos.");
                break;

            case R.id.btnUpdateProfile:
                Intent iup = new Intent(SettingActivity2.this, UpdateProfileActivity.class);
                startActivity(iup);
                break;

            case R.id.imgupdateprofile:
                showSettingInfoDialog("User can update profile information.");
                break;

            case R.id.btnContactUs:
                Intent i2 = new Intent(SettingActivity2.this, ContactUsActivity.class);
                startActivity(i2);
                break;

            case R.id.imgcontactus:
                showSettingInfoDialog("Send message to the administrator.");
                break;

            // Finishing after the start means back from the video screen does not return here.
            case R.id.imgvideosetting:
                Intent i = new Intent(SettingActivity2.this, VideoActivity.class);
                startActivity(i);
                finish();
                break;

            case R.id.relatvesent:
                Intent isr1 = new Intent(SettingActivity2.this, ReportBoxActivity.class);
                startActivity(isr1);
                break;

            case R.id.relatveunsent:
                Intent iur1 = new Intent(SettingActivity2.this, UnsentSwipeActivity.class);
                startActivity(iur1);
                break;

        }


    }

    //----Logout Dailog------
    public void showLogoutDialog(String message) {
        // Confirm dialog: OK dismisses it and starts the logout request, while Cancel only
        // dismisses.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("MyProof");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logoutApi();

            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog d = alertDialog.create();
        d.show();
        // setCancelable(true) still lets the back key close the dialog; only taps outside it are
        // ignored.
        d.setCanceledOnTouchOutside(false);
        // Must call show() prior to fetching text view
        TextView view = (TextView) d.findViewById(android.R.id.message);
        // getIdentifier returns 0 when the platform has no such id, so findViewById can yield
        // null; the check below makes centering the title optional.
        TextView titleView = (TextView) d.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));
        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
    }
    //----Logout Dailog------
    public void showLogoutDialog2(String message) {
        // Same layout as showLogoutDialog but with a positive button labelled Logout; it is used
        // when offline videos remain, and confirming still calls logoutApi.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("MyProof");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logoutApi();

            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog d = alertDialog.create();
        d.show();
        d.setCanceledOnTouchOutside(false);
        // Must call show() prior to fetching text view
        TextView view = (TextView) d.findViewById(android.R.id.message);
        TextView titleView = (TextView) d.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));
        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
    }


    //Info dialog for the setting items
    public void showSettingInfoDialog(String message) {
        // Help dialog with a single OK button; it changes no state.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("MyProof");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog d = alertDialog.create();
        d.show();
        d.setCanceledOnTouchOutside(false);
        // Must call show() prior to fetching text view
        TextView view = (TextView) d.findViewById(android.R.id.message);
        TextView titleView = (TextView) d.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));
        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
    }


    //--Logout Api--
    private void logoutApi() {
        // The progress dialog shown here is dismissed first in both the error listener and
        // parseLogoutData, so every outcome removes it.
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

        Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();
        // Credentials and the push token come from preferences saved elsewhere; any missing key is
        // sent as an empty string.
        paramsdata.put("email_address", mPreference.getString("email_id",""));
        paramsdata.put("password", mPreference.getString("password",""));
        paramsdata.put("uuid", "uid0090");
        paramsdata.put("token_id", mPreference.getString("push_notification_token_id", ""));
        paramsdata.put("device_type", "A");


        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);

        JSONObject MainJsonObjectData = new JSONObject(subjsonparams);

        // Same double-nested envelope as getVideoCount, with method User.userLogout.
        jsonParams.put("params", MainJsonObjectData);
        jsonParams.put("method", "User.userLogout");

        //CREATE CUSTOM REQUEST WITH PARAMS.
        final JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);
                        parseLogoutData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // Same 15000 ms timeout and default retry settings as the count request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //ADD REQUEST INTO REQUESTQUEUE.
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    private void parseLogoutData(JSONObject response) {
        mAppUtility.DismissProgressDialog();
        JSONObject json_obj = response.optJSONObject("result");
        // A missing result is replaced by an empty object, so the success check below reads an
        // empty string and takes the failure branch instead of throwing.
        if (json_obj == null) {
            json_obj = new JSONObject();
        }
        json_obj.optJSONObject("DATA");

        // Only the exact string "true" counts as success; any other value, including an absent
        // key, shows the failure toast.
        if (json_obj.optString("success").equals("true")) {

            // CLEAR_TOP with NEW_TASK means that if a login screen is already in the task, the
            // activities above it are closed.
            Intent ilo = new Intent(SettingActivity2.this, LoginActivity.class);
            ilo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(ilo);

            // The login keys are removed and Syncing is set to "no"; commit() writes
            // synchronously, so the file is updated before the method continues.
            editor.remove("user_id");
            editor.remove("email_id");
            editor.remove("password");
            editor.putString("Syncing", "no");
            editor.remove("PlanType");
            editor.commit();

            //If Logout-The DB clear for new user. Clear all db here....
            dbhelper.deleteAllItem();
            dbhelper.deleteAllItemContact();
            dbhelper.deleteAllItemNumber();

        // Finishing removes this screen, so back from the login screen does not return to it.
        finish();
            Toast.makeText(mContext, "Logout successfully.", Toast.LENGTH_SHORT).show();
        } else {
            // Shown for any reply that is not a success, including one with no result object.
            Toast.makeText(mContext, "User not exit.", Toast.LENGTH_SHORT).show();
        }


    }


    //------Custom Font----

    public void customFont() {
        // The cast requires the application object to be an AppController, which supplies the
        // typeface applied to the title and both title-bar buttons.
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen and returns to whichever screen started it.
        super.onBackPressed();
        finish();
    }
}
