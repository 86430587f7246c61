/*
 * Edits the signed-in user's first name, last name, contact number and dialing country code,
 * prefilled from the "share preference" file read in onCreate. onClick routes each tapped view.
 * The save button and the Save choice of the back dialog both validate the fields and call
 * changeupdateProfileApi, which posts a JSON request through Common.queue. parseData then writes
 * the server's copy of the profile back to the same preferences and closes the screen.
 * GetCountryZipCode sets txtup44 and strCountryCodeName, which the request and parseData both
 * read, and the back dialog is the way out before a save succeeds, since onBackPressed does
 * nothing.
 */
package com.talbevel.myproof;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * UpdateProfileActivity is used for to  hit service for edit Profile.
 */

public class UpdateProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Of these fields, the request reads only the first name, last name and number; the email
     * field is shown but never sent.
     */
    EditText update_edt_fname, update_edt_lname, update_edt_email, update_edt_number, update_edt_password, update_edt_confirmpwd;
    Button update_img_fnameinfo, update_img_lnameinfo, update_img_emailinfo,
            update_img_numberinfo, update_img_passwordinfo, update_img_confirnpwdinfo, update_btn_save,
            btnchangepassword, btnlogout, btnback;
    /**
     * txtup44 shows the dialing code; its text is sent as country_code, and tapping it opens the
     * country picker.
     */
    TextView updatetermscondition, txtup44, txtActionTitle;
    private Toolbar toolbar;
    AppUtility mApputility;
    SwitchCompat update_chk_termsandconditions;
    ImageView imgvideoupdateprofile;
    /**
     * Field initializer that makes the activity itself the context for the resource and dialog
     * lookups below.
     */
    Context mContext = this;
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    /**
     * Copies of the saved profile, read once in onCreate; strCountryCodeName is later overwritten
     * by the picker and saved back in parseData.
     */
    String struserid, stremailid, strccode, strcnumber, strfname, strlname, strCountryCodeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // init must run before the fields are filled below and before customFont, since both use
        // the views it binds.
        this.init();

        mApputility = new AppUtility(UpdateProfileActivity.this, UpdateProfileActivity.this);

        // Same private preference file the video screens write to; editor is kept for parseData.
        // Every key falls back to "" when absent, so a missing profile leaves the fields blank
        // instead of failing.
        mPreference = getSharedPreferences("share preference", this.MODE_PRIVATE);
        editor = mPreference.edit();

        struserid = mPreference.getString("user_id", "");
        stremailid = mPreference.getString("email_id", "");
        strccode = mPreference.getString("CCode", "");
        strcnumber = mPreference.getString("CN", "");
        strfname = mPreference.getString("FN", "");
        strlname = mPreference.getString("LN", "");
        strCountryCodeName=mPreference.getString("CountryCodeName", "");

        update_edt_email.setText(stremailid);
        // The email is displayed but cannot be focused or edited; it changes only when parseData
        // stores the email_address the server returns.
        update_edt_email.setFocusable(false);
        update_edt_email.setClickable(false);
        update_edt_fname.setText(strfname);
        update_edt_lname.setText(strlname);
        update_edt_number.setText(strcnumber);
        // txtup44 starts with the saved code, and that is what the request sends unless the picker
        // is used.
        txtup44.setText(strccode);

        customFont();

    }

    /**
     * Used for Initialize the objects.
     */
    private void init() {
        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        txtup44 = (TextView) findViewById(R.id.txtup44);
        // The shared toolbar's logout button keeps its space but is hidden on this screen.
        btnlogout.setVisibility(View.INVISIBLE);
        txtActionTitle.setText("Update Profile");
        btnback.setOnClickListener(this);

        update_edt_fname = (EditText) findViewById(R.id.update_edt_fname);
        update_edt_lname = (EditText) findViewById(R.id.update_edt_lname);
        update_edt_email = (EditText) findViewById(R.id.update_edt_email);
        update_edt_number = (EditText) findViewById(R.id.update_edt_number);
        update_edt_password = (EditText) findViewById(R.id.update_edt_password);
        update_edt_confirmpwd = (EditText) findViewById(R.id.update_edt_confirmpwd);

        update_img_fnameinfo = (Button) findViewById(R.id.update_img_fnameinfo);
        update_img_lnameinfo = (Button) findViewById(R.id.update_img_lnameinfo);
        update_img_emailinfo = (Button) findViewById(R.id.update_img_emailinfo);
        update_img_numberinfo = (Button) findViewById(R.id.update_img_numberinfo);
        update_img_passwordinfo = (Button) findViewById(R.id.update_img_passwordinfo);
        update_img_confirnpwdinfo = (Button) findViewById(R.id.update_img_confirnpwdinfo);

        update_chk_termsandconditions = (SwitchCompat) findViewById(R.id.update_chk_termsandconditions);
        updatetermscondition = (TextView) findViewById(R.id.updatetermscondition);
        update_btn_save = (Button) findViewById(R.id.update_btn_save);
        btnchangepassword = (Button) findViewById(R.id.btnchangepassword);
        imgvideoupdateprofile = (ImageView) findViewById(R.id.imgvideoupdateprofile);
        imgvideoupdateprofile.setOnClickListener(this);

        update_btn_save.setOnClickListener(this);
        updatetermscondition.setOnClickListener(this);
        btnchangepassword.setOnClickListener(this);

        // The underline marks the terms text as a tappable link.
        updatetermscondition.setPaintFlags(updatetermscondition.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtup44.setPaintFlags(updatetermscondition.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        update_img_fnameinfo.setOnClickListener(this);
        update_img_lnameinfo.setOnClickListener(this);
        update_img_emailinfo.setOnClickListener(this);
        update_img_numberinfo.setOnClickListener(this);
        txtup44.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; any id without a case falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btnback:
                showBackButtonPopUp();
                break;
            case R.id.imgvideoupdateprofile:
                if(mPreference.getString("PlanType", "").equals("Free")){
                    Intent is = new Intent(UpdateProfileActivity.this, VideoActivity.class);
                    startActivity(is);}
                else{
                    Intent is = new Intent(UpdateProfileActivity.this, VideoActivityForFreeUser.class);
                    startActivity(is);   }
                break;
            case R.id.txtup44:
               GetCountryZipCode(txtup44);
                break;
            case R.id.updatetermscondition:
                Intent itc = new Intent(this, TermsCondition.class);
                startActivity(itc);
                break;
            case R.id.btnchangepassword:
                Intent i = new Intent(this, ChangePasswordActivity.class);
                startActivity(i);
                break;

            case R.id.update_btn_save:
                 // Checks run in order (connection, first name, last name, number length, leading
                 // zero) and only the first failure is toasted. Example: "98765" fails the
                 // 10-character check, "0123456789" passes it but is rejected for its leading 0,
                 // and "9876543210" reaches changeupdateProfileApi. The text is not trimmed, so
                 // spaces count toward the length.
                 if (mApputility.isConnectingToInternet()) {
                     if(update_edt_fname.getText().toString().equals("")){
                         Toast.makeText(UpdateProfileActivity.this, "Please enter first name.", Toast.LENGTH_SHORT).show();}
                     else if(update_edt_lname.getText().toString().equals("")){
                         Toast.makeText(UpdateProfileActivity.this, "Please enter last name.", Toast.LENGTH_SHORT).show();}
                     else if(update_edt_number.getText().toString().equals("")||update_edt_number.getText().toString().length()<10){
                         Toast.makeText(UpdateProfileActivity.this, "Please enter valid contact number.", Toast.LENGTH_SHORT).show();}
                     else if (update_edt_number.getText().toString().startsWith("0")) {
                         Toast.makeText(UpdateProfileActivity.this, "Please enter contact number without 0.", Toast.LENGTH_SHORT).show();
                     } else {
                         changeupdateProfileApi();
                     }
                 } else {
                     Toast.makeText(UpdateProfileActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                 }
                 break;
            // Each info button shows fixed help text in the dialog built by
            // showUpdateProfileDialog.
            case R.id.update_img_fnameinfo:
                showUpdateProfileDialog("User's first name.");
                break;
            case R.id.update_img_lnameinfo:
                showUpdateProfileDialog("User's last name.");
                break;
            case R.id.update_img_emailinfo:
                showUpdateProfileDialog("User's email address: Also used to link to other users.");
                break;
            case R.id.update_img_numberinfo:
                showUpdateProfileDialog("Touch blue country code to change. No '0' as first digit. No spaces.");
                break;
            default:
                break;
        }
    }

    /**
     * Used for Creating the Alert Dialog box
     */
    public String GetCountryZipCode(final TextView textview){
        // Builds the picker from R.array.CountryCodes: each entry is split on commas, index 0 is
        // the dialing code and index 1 a region code that Locale turns into a localized country
        // name. An entry without a comma throws ArrayIndexOutOfBoundsException at g[1].
        String CountryZipCode="";
        TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        Log.e("***********", "***********" + mContext.getResources().getConfiguration().locale.getCountry());
        manager.getSimCountryIso().toUpperCase();

        String rl[]=getResources().getStringArray(R.array.CountryCodes);
        ArrayList<String> countryname=new ArrayList<>();
        ArrayList<String> countrycodenumber=new ArrayList<>();

        for(int i=0;i<rl.length;i++){
            String[] g=rl[i].split(",");
            Log.e("!!!!!!!!!!!", "!!!!!!!!!!!!!!!!" + g[1].trim());
            Locale l = new Locale("", g[1].trim());
            countryname.add(l.getDisplayCountry());
            countrycodenumber.add(g[0].trim());
            Log.e("====================", "================" + g[0].trim());
        }

        // items and items2 stay parallel by index: choosing row n shows items2[n] in textview and
        // stores items[n] as strCountryCodeName. Example: an entry "91,IN" gives a row named by
        // Locale for IN, and choosing it puts 91 in txtup44.
        final CharSequence[] items = countryname.toArray(new CharSequence[countryname.size()]);
        final CharSequence[] items2 = countrycodenumber.toArray(new CharSequence[countrycodenumber.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfileActivity.this);
        builder.setTitle("Select Country");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                strCountryCodeName=items[which].toString();
                textview.setText(items2[which]);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        return CountryZipCode;
    }

    /**
     * Shows the given message under a fixed title with a single OK button that just dismisses it.
     */
    public void showUpdateProfileDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(UpdateProfileActivity.this);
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
        // Applied after show: a tap outside no longer closes the dialog, while setCancelable(true)
        // still lets the back key close it.
        d.setCanceledOnTouchOutside(false);
        TextView view = (TextView) d.findViewById(android.R.id.message);
        // The title view is found by the platform's "alertTitle" id name. If getIdentifier finds
        // nothing it returns 0, findViewById then gives null, and the null check skips the
        // centring.
        TextView titleView = (TextView) d.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));
        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Shows the loading dialog, which stays until parseData or the error listener dismisses it,
     * then posts {"method":"User.userProfileupdate","params":{"params":{...fields}}}, with the
     * field map wrapped twice under "params".
     */
    private void changeupdateProfileApi() {
        mApputility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();

        // user_id comes from preferences and is "" if none was saved.
        paramsdata.put("user_id", struserid);
        paramsdata.put("first_name", update_edt_fname.getText().toString());
        paramsdata.put("last_name", update_edt_lname.getText().toString());
        paramsdata.put("contact_no", update_edt_number.getText().toString());
        paramsdata.put("country_code", txtup44.getText().toString());
        // Picker's country name, or the saved CountryCodeName when the picker was not used this
        // visit.
        paramsdata.put("country",strCountryCodeName);
        JSONObject jsonobj = new JSONObject(paramsdata);

        subjsonparams.put("params", jsonobj);

        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);

        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.userProfileupdate");

        // jobject is only logged; the request body is a second JSONObject built from the same map.
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);
                        // parseData dismisses the loading dialog on this path.
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, timeout and HTTP errors end here; the dialog is dismissed and
                        // the screen stays open so the user can try again.
                        mApputility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The User-agent header copies the platform's http.agent system property.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // 15000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The app's one shared request queue.
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    /**
     * Dismisses the progress dialog and, when result.success is the string "true", stores the
     * returned profile and closes the screen. A reply without "result" shows the failure toast; a
     * successful result lacking "DATA" throws NullPointerException.
     */
    private void parseData(JSONObject response) {
        mApputility.DismissProgressDialog();
        JSONObject jsonobj = response.optJSONObject("result");
        if (jsonobj == null) jsonobj = new JSONObject();
        JSONObject jsonobjdata = jsonobj.optJSONObject("DATA");

        // optString renders a JSON boolean true as "true", so the string and the boolean both
        // count as success; any other value, or a missing key, takes the failure toast.
        if (jsonobj.optString("success").equals("true")) {
            jsonobjdata.optString("message");

            // These keys match the ones onCreate reads, so reopening the screen shows the server's
            // values. commit writes synchronously before finish closes the screen.
            editor.putString("FN", jsonobjdata.optString("first_name"));
            editor.putString("LN", jsonobjdata.optString("last_name"));
            editor.putString("CN", jsonobjdata.optString("contact_no"));
            editor.putString("CCode", jsonobjdata.optString("country_code"));
            editor.putString("email_id", jsonobjdata.optString("email_address"));
            // The reply carries no country name, so the picker's value (or the saved one) is
            // stored.
            editor.putString("CountryCodeName",strCountryCodeName);
            editor.commit();
            Toast.makeText(UpdateProfileActivity.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
            finish();

        } else {
            Toast.makeText(UpdateProfileActivity.this, "User id not exits", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Applies the app's light typeface through AppController to the toolbar buttons, title and
     * action buttons; it needs the views bound by init.
     */
    public void customFont() {
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
        application.setTypefaceHelveticaLight(btnchangepassword);
        application.setTypefaceHelveticaLight(update_btn_save);
    }

    /**
     * Used for Creating the Alert Dialog box for Save/Not save
     */
    private void showBackButtonPopUp() {
        // The dialog cannot be dismissed without a choice. Back finishes without saving. Save
        // checks only that first name, last name and number are non-empty, without the length or
        // leading-zero rules of update_btn_save, and then sends the same request.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UpdateProfileActivity.this);
        alertDialogBuilder.setTitle("MyProof");
        alertDialogBuilder.setMessage("No changes registered. Press SAVE to save changes or BACK to continue without changes")
                .setCancelable(false)
                .setPositiveButton("Back", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        UpdateProfileActivity.this.finish();
                    }
                })

                .setNegativeButton("Save", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        if (mApputility.isConnectingToInternet()) {
                            if (update_edt_fname.getText().toString().equals("")) {
                                Toast.makeText(UpdateProfileActivity.this, "Please enter first name", Toast.LENGTH_SHORT).show();
                            } else if (update_edt_lname.getText().toString().equals("")) {
                                Toast.makeText(UpdateProfileActivity.this, "Please enter last name", Toast.LENGTH_SHORT).show();
                            } else if (update_edt_number.getText().toString().equals("")) {
                                Toast.makeText(UpdateProfileActivity.this, "Please enter contact number", Toast.LENGTH_SHORT).show();
                            } else {
                                changeupdateProfileApi();
                            }
                        } else {
                            Toast.makeText(UpdateProfileActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                        }
                        // The dialog closes whatever the outcome; the screen itself stays until
                        // parseData calls finish after a successful reply.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    @Override
    public void onBackPressed() {
        // The hardware back button is ignored; leaving goes through the back-button dialog.
    }
}
