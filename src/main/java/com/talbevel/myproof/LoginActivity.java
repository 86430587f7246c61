/*
 * Logs a user in against the JSON-RPC style server at Common.Url and routes them to the next
 * screen according to their plan. A click on the login button validates the two fields and calls
 * loginApi, whose Volley response goes to parseLoginData. On success, that method stores the
 * profile in the "share preference" file and either opens a settings screen directly or chains a
 * second request, which is either the plan-details lookup (parseData) or a free-plan subscription
 * (parseData1). Every request method sends the same nested body shape and headers. The request
 * methods that show the progress dialog rely on their response or error handler to dismiss it. The
 * forgot-password dialog runs a separate, independent request.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText edtloginmail, edtloginpassword;
    Button btnlogin, btnregistration, imgloginmail, imgloginpassword;
    /**
     * Kept so the anonymous Volley listeners and dialogs can reach the activity as a Context
     * without writing LoginActivity.this.
     */
    Context mContext = this;
    TextView txtActionTitle;
    Button btnlogout, btnback, btnforgotpassword, btnchangepassword;
    private Toolbar toolbar;
    /**
     * True while the password field shows plain text; each tap on imgshowpwdl flips it and swaps
     * the field's transformation and the icon together.
     */
    boolean bShowPwdOrNot = false;
    ImageView imgshowpwdl;
    /**
     * Set to true together with bcheck1 on every successful login; being static, both stay set for
     * the life of the process, even after this activity finishes.
     */
    public static boolean bcheck = false;
    public static boolean bcheck1 = false;
    LoginModel modelclass;
    /**
     * Opened in onCreate on the file "share preference", the same file OfflineRedProActivity
     * writes to; editor is created once here and reused, so writes only persist when
     * editor.commit() runs.
     */
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    private AppUtility mAppUtility;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // init() must run before the preference reads below, because they write into the EditTexts
        // that init() looks up.
        init();

        mPreference = getSharedPreferences("share preference", Context.MODE_PRIVATE);
        editor = mPreference.edit();
        mAppUtility=new AppUtility(this,this);
        modelclass=new LoginModel();
        // Prefills the email from the values parseLoginData saved after a previous successful
        // login; an absent key reads as the default and leaves the field untouched.
        if (!mPreference.getString("email_id", "").equals("")) {
            edtloginmail.setText(mPreference.getString("email_id", ""));
        }

        // The password is restored the same way from the "password" key that parseLoginData writes
        // from the server's DATA.
        if (!mPreference.getString("password", "").equals("")) {
            edtloginpassword.setText(mPreference.getString("password", ""));
        }


    }

    private void init() {

        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        // The shared toolbar layout carries logout and back buttons that have no use on the login
        // screen, so they are hidden.
        btnlogout.setVisibility(View.GONE);
        btnback.setVisibility(View.GONE);

        txtActionTitle.setText("Login");

        edtloginmail = (EditText) findViewById(R.id.edtloginmail);
        edtloginpassword = (EditText) findViewById(R.id.edtloginpassword);
        imgloginmail = (Button) findViewById(R.id.imgloginmail);
        imgloginpassword = (Button) findViewById(R.id.imgloginpassword);
        btnregistration = (Button) findViewById(R.id.btnregistration);
        btnlogin = (Button) findViewById(R.id.btnlogin);
        btnforgotpassword = (Button) findViewById(R.id.btnforgotpassword);
        btnchangepassword = (Button) findViewById(R.id.btnchangepassword);
        imgshowpwdl = (ImageView) findViewById(R.id.imgshowpwdl);

        imgshowpwdl.setOnClickListener(this);
        btnregistration.setOnClickListener(this);
        btnlogin.setOnClickListener(this);
        btnforgotpassword.setOnClickListener(this);
        btnchangepassword.setOnClickListener(this);
        imgloginmail.setOnClickListener(this);
        imgloginpassword.setOnClickListener(this);

        // Runs last because customFont() needs txtActionTitle and the buttons found above to be
        // non-null.
        customFont();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnregistration:
                // finish() follows so that Back from the registration screen leaves the app rather
                // than returning to this login screen.
                Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(i);
                finish();

                break;
            case R.id.btnlogin:
                // Connectivity is checked before validation, so with no network the user sees the
                // offline message even when both fields are empty.
                if (mAppUtility.isConnectingToInternet()) {
                    // Order matters: the combined message is shown only when both are empty;
                    // otherwise the first empty field (email before password) is reported, and
                    // loginApi runs only when both have text.
                    if (edtloginmail.getText().toString().isEmpty() && edtloginpassword.getText().toString().isEmpty()) {
                        Toast.makeText(LoginActivity.this, "Please enter email id and password.", Toast.LENGTH_SHORT).show();
                    } else if (edtloginmail.getText().toString().equals("")) {
                        Toast.makeText(LoginActivity.this, "Please enter email id.", Toast.LENGTH_SHORT).show();
                    } else if (edtloginpassword.getText().toString().equals("")) {
                        Toast.makeText(LoginActivity.this, "Please enter password.", Toast.LENGTH_SHORT).show();
                    }else {
                        loginApi();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnchangepassword:
                // Unlike registration, this screen stays on the back stack, so Back from
                // change-password returns here.
                Intent i1 = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                startActivity(i1);

                break;
            case R.id.btnforgotpassword:
                showForgotPassword();
                break;
            case R.id.imgloginmail:
                // The two icon buttons only show an informational dialog with a hint; they do not
                // move focus or validate anything.
                showLoginDialog("Please enter user email.");
                break;
            case R.id.imgloginpassword:
                showLoginDialog("Please enter password.");
                break;

            case R.id.imgshowpwdl:
                if (bShowPwdOrNot) {
                    bShowPwdOrNot = false;
                    // PasswordTransformationMethod masks the text, while
                    // HideReturnsTransformationMethod shows it in plain form; the icon shows the
                    // opposite action to the current state.
                    edtloginpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgshowpwdl.setBackgroundResource(R.drawable.showicon);

                } else {
                    bShowPwdOrNot = true;
                    edtloginpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgshowpwdl.setBackgroundResource(R.drawable.hideicon);

                }
                break;

        }
    }

    private void loginApi() {

        // The second argument is passed as false; the dialog stays up until parseLoginData or the
        // error listener calls DismissProgressDialog.
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading),false);

        // ANDROID_ID identifies the device and is sent as "uuid" alongside the push token.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("===", "=====" + android_id);


        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams = new HashMap<>();
        Map<String, Object> paramsdata = new HashMap<>();
        paramsdata.put("email_address", edtloginmail.getText().toString());
        paramsdata.put("password", edtloginpassword.getText().toString());
        paramsdata.put("uuid", android_id);
        Log.e("=======", "++++++++++" + mPreference.getString("push_notification_token_id", ""));
        // The push token is whatever another part of the app stored under this key; if none was
        // stored, an empty string is sent.
        paramsdata.put("token_id", mPreference.getString("push_notification_token_id", ""));
        paramsdata.put("device_type", "A");
        paramsdata.put("source_id", getResources().getString(R.string.sourceid));
        // The body is nested twice:
        // {"method":"User.userLogin","params":{"params":{"email_address":…,"password":…,"uuid":…,"token_id":…,"device_type":"A","source_id":…}}};
        // every request method in this class uses the same two-level "params" wrapper.
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.userLogin");


        // Volley delivers onResponse and onErrorResponse on the main thread, so the handlers can
        // touch views, show toasts and start activities directly.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                parseLoginData(response);


            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(),R.string.some_error_occured,Toast.LENGTH_LONG).show();
                    }
                }

        ) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The user agent is taken from the JVM's http.agent system property rather than
                // Volley's default.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };

        // Timeout of 15000 ms with one retry; Volley's backoff multiplier of 1.0 doubles the
        // timeout for the retry, so the second attempt waits up to 30000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    private void parseLoginData(JSONObject response) {

        // Dismissed first, on every response, so the dialog never stays up whichever branch
        // follows.
        mAppUtility.DismissProgressDialog();

        JSONObject jsonObjResult = response.optJSONObject("result");
        // A reply without "result" or "DATA" (a server error) takes the failure branch below.
        if (jsonObjResult == null) jsonObjResult = new JSONObject();
        JSONObject jObjData = jsonObjResult.optJSONObject("DATA");
        if (jObjData == null) jObjData = new JSONObject();


        // All values use optString, so a missing key becomes an empty string instead of throwing;
        // on failure, strmesage may therefore be empty and the toast blank.
        String strmesage = jObjData.optString("error");
        // optString turns a JSON boolean true into the text "true", so a string comparison covers
        // both a boolean and a string success flag.
        String strstate = jsonObjResult.optString("success");
        String struserid = jObjData.optString("user_id");
        String stremailid = jObjData.optString("email_address");
        String strreoprtid = jObjData.optString("report_id");
        String strresolutiontype = jObjData.optString("resolution_type");
        String strtoarch = jObjData.optString("torch");
        String strIsParent=jObjData.optString("parent");

        if (strstate.equals("true")) {
            Toast.makeText(this, "Log in Successful !", Toast.LENGTH_SHORT).show();
            String inputPattern = "yyyy-MM-dd HH:mm:ss";
            String outputPattern = "yyyy-MM-dd HH:mm:ss";
            // Input and output patterns are identical, so this parse-and-format pass only
            // normalises end_date into the canonical zero-padded form; if end_date is missing or
            // malformed, ParseException is caught and str stays null.
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            String str = null;

            try {
                Date date = inputFormat.parse(jObjData.optString("end_date"));
                str = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // These puts are only staged in the editor; they are written by editor.commit() at the
            // end of the success branch, after the navigation code below has run.
            editor.putString("user_id", struserid);
            editor.putString("email_id", stremailid);
            editor.putString("report_id", strreoprtid);
            editor.putString("resolution_type", strresolutiontype);
            editor.putString("torch", strtoarch);
            editor.putString("password", jObjData.optString("password"));
            editor.putString("CCode", jObjData.optString("country_code"));
            editor.putString("FN", jObjData.optString("first_name"));
            editor.putString("LN", jObjData.optString("last_name"));
            editor.putString("CN", jObjData.optString("contact_no"));
            editor.putString("IsParent", strIsParent);
            editor.putString("CountryCodeName", jObjData.optString("country"));
            editor.putString("PlanType",  jObjData.optString("plan"));



            if(jObjData.optString("plan").equals("Free")){

            }else{

            }

            // Both flags are set before any navigation, so the screens opened next see them as
            // true.
            bcheck = true;
            bcheck1 = true;


            // Plan routing: "Free" opens SettingActivity2 at once; an absent or null plan
            // registers a free plan first; any other plan is checked against its stored end date.
            if (jObjData.optString("plan").equals("Free")) {
                Intent i = new Intent(LoginActivity.this, SettingActivity2.class);
                startActivity(i);
                finish();

            } else {
                // optString renders a JSON null as the text "null" and a missing key as empty, so
                // both cases send the user to a free-plan subscription.
                if (jObjData.optString("plan").equals("null") || TextUtils.isEmpty(jObjData.optString("plan")) || jObjData.optString("plan")==null) {
                    userPlanSubscriptionApi(struserid);
                } else {
                    // The normalised end date is saved under EDATE for later screens; it is also
                    // the second operand of the comparison below.
                    editor.putString("EDATE", str);
                    //Date Comparison

                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dateobj = new Date();
                    // The current time is formatted and reparsed with the same pattern so it is
                    // cut to whole seconds, matching the precision of the end date before
                    // comparing.
                    String sCurrent = df.format(dateobj);
                    String sDBDate = str;

                    Log.e("%%%%%", "^^^^"+sCurrent+"\n"+sDBDate);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date1 = sdf.parse(sCurrent);
                        Date date2 = sdf.parse(sDBDate);

                        // With both dates parsed, exactly one of after, before or equals holds; an
                        // expired plan (now later than end_date) triggers the plan-details
                        // request, while a date that is still valid or expires this very second
                        // opens SettingActivity.
                        if(date1.after(date2)){
                            getPlanSubscriptionApi(struserid);
                            Log.e("%%%%%", "Date1 is after Date2");

                        }

                        if(date1.before(date2)){
                            Intent i = new Intent(LoginActivity.this, SettingActivity.class);
                            startActivity(i);
                            finish();
                            Log.e("%%%%%", "Date1 is before Date2");
                        }

                        if(date1.equals(date2)){
                            Intent i = new Intent(LoginActivity.this, SettingActivity.class);
                            startActivity(i);
                            finish();
                            Log.e("%%%%%", "Date1 is equal Date2");
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //Date Comaprison ends
                }
            }
            // finish() only schedules the activity to close and does not stop this method, so this
            // commit still runs after any startActivity above.
            editor.commit();
        } else {
            // The failure toast shows DATA.error from the server.
            Toast.makeText(this, strmesage, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs when a paid plan's end date has passed; it asks the server for the plan details, and
     * parseData then picks the next screen from renewal_status.
     */
    private void getPlanSubscriptionApi(String struserid) {

        mAppUtility.ShowProgressDialog(mContext.getResources().getString(R.string.loading),false);

        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams = new HashMap<>();
        Map<String, Object> paramsdata = new HashMap<>();
        // Body: {"method":"User.userGetPlanDetails","params":{"params":{"user_id":…}}}.
        paramsdata.put("user_id", struserid);

        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.userGetPlanDetails");
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);


        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("******", "***" + response);
                parseData(response);


            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(mContext.getApplicationContext(),R.string.some_error_occured,Toast.LENGTH_LONG).show();


                    }
                }

        ) {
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

        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        // Uses mContext instead of this, which here is the same activity instance.
        RequestQueue queue = Common.queue(mContext);
        queue.add(postRequest);
    }

    /**
     * Handles the plan-details reply; it dismisses the dialog shown by getPlanSubscriptionApi
     * before reading the result.
     */
    private void parseData(JSONObject response) {

        mAppUtility.DismissProgressDialog();

        JSONObject jsonobj = response.optJSONObject("result");
        if (jsonobj == null) jsonobj = new JSONObject();
        String strstate = jsonobj.optString("success");


        if (strstate.equals("true")) {

            // Here DATA is read as an array of plan entries, unlike the object that the login
            // reply returns under the same key.
            JSONArray jobj = jsonobj.optJSONArray("DATA");

            for (int i = 0; i < jobj.length(); i++) {

                try {
                    // A renewal_status of "1" opens AccountActivity; any other value, including a
                    // missing one, opens SettingActivity2.
                    if (jobj.getJSONObject(i).optString("renewal_status").equals("1")) {
                        Intent i1 = new Intent(LoginActivity.this, AccountActivity.class);
                        startActivity(i1);
                        finish();
                    } else {
                        Intent i1 = new Intent(LoginActivity.this, SettingActivity2.class);
                        startActivity(i1);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            // The failure path shows a fixed "Error" text; the server's own message is not read.
            Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers the user on a free plan when the login reply carried no plan; unlike the other
     * request methods, it shows no progress dialog.
     */
    private void userPlanSubscriptionApi(String strUserId) {

        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams = new HashMap<>();
        Map<String, Object> paramsdata = new HashMap<>();
        paramsdata.put("user_id", strUserId);
        paramsdata.put("plan_invoice_id", "");
        paramsdata.put("plan_name", "");
        paramsdata.put("plan_type", "Free");
        paramsdata.put("start_date", "");
        paramsdata.put("status", "Active");
        paramsdata.put("end_date", "");
        // renewal_status is sent as the number 0, while every other field is a string; start, end
        // and invoice fields are sent empty.
        paramsdata.put("renewal_status", 0);
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.userPlanSubscription");
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);


        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("******", "***" + response);
                parseData1(response);

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(),R.string.some_error_occured,Toast.LENGTH_LONG).show();

                    }
                }

        ) {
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

        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    /**
     * Handles the free-plan subscription reply; on success it moves on to SettingActivity2, the
     * same screen a "Free" plan opens directly.
     */
    private void parseData1(JSONObject response) {

        JSONObject jsonobj = response.optJSONObject("result");
        if (jsonobj == null) jsonobj = new JSONObject();
        String strstate = jsonobj.optString("success");


        if (strstate.equals("true")) {

            Intent i1 = new Intent(LoginActivity.this, SettingActivity2.class);
            startActivity(i1);
            finish();

        } else {
            Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a one-button "MyProof" information dialog with the given text; it is used as the hint
     * for the email and password icons.
     */
    public void showLoginDialog(String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("MyProof");

        // Setting Dialog Message
        alertDialog.setMessage(message);

        alertDialog.setCancelable(true);
        // on pressing OK button
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        AlertDialog d = alertDialog.create();
        // setCanceledOnTouchOutside is applied after show(); cancelable stays true, so Back still
        // closes the dialog, but touching outside does not.
        d.show();

        d.setCanceledOnTouchOutside(false);
        TextView view = (TextView) d.findViewById(android.R.id.message);

        // The title view is found through the platform's internal "alertTitle" id, looked up by
        // name at runtime; the lookup can yield no view, hence the null check before centring.
        TextView titleView = (TextView) d.findViewById(mContext
                .getResources()
                .getIdentifier("alertTitle", "id", "android"));
        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }

    }

    public void showForgotPassword() {
        // Uses the support-library AlertDialog, unlike showLoginDialog, which uses the framework
        // one.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Forgot Password");

// Set up the input
        final EditText input = new EditText(this);
// Plain text input for the email id
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint("Email id");
        // Prefilled with the email saved by the last successful login, or left blank if none was
        // saved.
        input.setText(mPreference.getString("email_id", ""));

        builder.setView(input);

// Set up the buttons
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (mAppUtility.isConnectingToInternet()) {
                    // The EditText itself is passed, and its text is read inside
                    // ForgotPasswordApi; an empty field is sent as-is, since nothing here
                    // validates it.
                    ForgotPasswordApi(input);
                } else {
                    Toast.makeText(LoginActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not the request was sent.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }


    private void ForgotPasswordApi(EditText edt) {

        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading),false);

        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams = new HashMap<>();
        Map<String, Object> paramsdata = new HashMap<>();
        // Body:
        // {"method":"User.userForgotpasswordemail","params":{"params":{"email_address":…,"source_id":…}}}.
        paramsdata.put("email_address", edt.getText().toString());
        paramsdata.put("source_id", getResources().getString(R.string.sourceid));
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.userForgotpasswordemail");
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);


        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("******", "***" + response);
                parseForgotPasswordData(response);

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(),R.string.some_error_occured,Toast.LENGTH_LONG).show();

                    }
                }

        ) {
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

        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    /**
     * Reports the server's outcome as a toast; the message comes from DATA.message, and it is
     * empty when DATA is missing.
     */
    private void parseForgotPasswordData(JSONObject response) {
        mAppUtility.DismissProgressDialog();

        JSONObject jsonObjResult = response.optJSONObject("result");
        if (jsonObjResult == null) jsonObjResult = new JSONObject();
        String strstate = jsonObjResult.optString("success");
        JSONObject jObjData = jsonObjResult.optJSONObject("DATA");
        String strmsg = jObjData == null ? "" : jObjData.optString("message");

        // Both branches show the same server message, so the success flag changes nothing the user
        // sees.
        if (strstate.equals("true")) {
            Toast.makeText(this, strmsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, strmsg, Toast.LENGTH_SHORT).show();
        }

    }

    public void customFont() {
        // The cast requires the application class to be AppController; it applies the light
        // Helvetica typeface to the title and the text buttons, but not to the input fields.
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
        application.setTypefaceHelveticaLight(btnforgotpassword);
        application.setTypefaceHelveticaLight(btnregistration);
        application.setTypefaceHelveticaLight(btnlogin);
    }
}
