/*
 * Acts as the entry screen and router of the app. On creation it asks for runtime permissions on
 * API 23 and above, starts push-token registration when Google Play services is usable, and stores
 * the streaming host and port. It then branches on saved preferences. With no stored email it lays
 * out the agreement text with clickable policy links and waits for the confirm button, which leads
 * to registration. With a stored email it sends "Free" plan users straight to video and sends
 * users whose saved end time has not passed to the free-user video screen. For users whose end
 * time has passed, it chains two JSON POST calls whose answers choose between the account screen
 * and settings.
 */
package com.talbevel.myproof;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Editor for the "share preference" file. The push receiver writes the token through it, and
     * parseData1 writes the downgraded plan type through it. Created once in onCreate, so every
     * later write in this activity goes to the same file that mPreference reads.
     */
    SharedPreferences.Editor editor;

   /**
    * Preferences that drive routing. "email_id" decides between the agreement page and the plan
    * checks, "PlanType" and "EDATE" choose the next screen, and "user_id" is sent in both
    * subscription calls.
    */
   SharedPreferences mPreference;
   private Toolbar toolbar;
   Button btnlogout,btnback,btnok,btnabout;
   TextView txtActionTitle;
   /**
    * Set when the instance is constructed, so the Volley callbacks in getPlanSubscriptionApi can
    * build toasts and the request queue from it without reaching back through WelcomeScreen.this.
    */
   Context mContext = this;
   /**
    * Only bound in init, which runs only on the no-email path. On the other paths these views stay
    * null, and the code after routing does not touch them.
    */
   TextView txtwelcomechild,txtwelcomechild22,txtwelcomechild23,txtwelcomechild24,txtwelcomechild25,txtwelcomechild26,txtwelcomechild27,txtwelcomeheader,txtprivacy;
   TextView txtterms,txtprivacypolicy,txttermsofuse;
   WebView webView;
   private AppUtility mAppUtility;
    /**
     * Static, so it is shared by every instance of this activity in the process. onResume reads it
     * and, when true, skips this screen and goes straight to registration.
     */
    public static boolean bstart=false;


    /**
     * Receives the push-token result from the registration service. It is registered only between
     * onResume and onPause, so a result broadcast while the screen is paused is not seen here.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init and the rest of onCreate look up views with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);
        mPreference = getSharedPreferences("share preference", Context.MODE_PRIVATE);
        editor = mPreference.edit();


        // Runtime permissions exist only from API 23 onward. On older devices the manifest grants
        // them at install, so no request is made.
        if(Build.VERSION.SDK_INT>=23)
        {
            askForPermission();
        }
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The token is written to preferences under "push_notification_token_id" with
                // apply, which stores it in memory at once and writes it to disk in the
                // background.
                if (intent.getAction().equals("RegistrationSuccess")) {
                    //Getting the registration token from the intent
                    String token = intent.getStringExtra("token");
                    editor.putString("push_notification_token_id", token);
                    editor.apply();
                } else if (intent.getAction().equals("RegistrationError")) {
                    //If an error occurred
                    Toast.makeText(getApplicationContext(), "GCM registration error!", Toast.LENGTH_LONG).show();
                } else {
                    // The filters registered in onResume admit only the two actions above, so this
                    // branch runs only if another action reaches the receiver by some other
                    // registration.
                    Toast.makeText(getApplicationContext(), "Error occurred", Toast.LENGTH_LONG).show();
                }
            }
        };
        //Checking play service is available or not
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        //If play service is not available
        if (resultCode != ConnectionResult.SUCCESS) {
            //If play service is supported but not installed
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                //Displaying message that play service is not installed
                Toast.makeText(getApplicationContext(), "Google Play Service is not install/enabled in this device!", Toast.LENGTH_LONG).show();
                // For recoverable codes the library posts a system notification that guides the
                // user to install or enable Play services. Push registration is not started on
                // this path.
                GooglePlayServicesUtil.showErrorNotification(resultCode, getApplicationContext());
                //If play service is not supported
            } else {
                //Displaying an error message
                Toast.makeText(getApplicationContext(), "This device does not support for Google Play Service!", Toast.LENGTH_LONG).show();
            }
        } else {

            //Starting intent to register device
            Intent itent = new Intent(this, GCMRegistrationIntentService.class);
            // The service does the token request off the UI thread and reports back through the
            // local broadcasts that the receiver listens for.
            startService(itent);

        }

        // Holds the progress dialog helper used by welcomeApi and its callbacks. The request error
        // handlers below call its dismiss method too.
        mAppUtility = new AppUtility(this,this);

        // This local editor shadows the field of the same name and writes to the separate
        // "MyProof" preferences file, so the host and port keys are kept apart from the login and
        // plan keys.
        SharedPreferences.Editor editor = getSharedPreferences("MyProof", Context.MODE_PRIVATE).edit();
        editor.putString("host", getString(R.string.red5host));
        editor.putString("port", getString(R.string.red5port));
        editor.apply();
        // An empty or absent "email_id" marks a user who has not registered. Only this path builds
        // the agreement page, and only this path calls init and customFont.
        if(mPreference.getString("email_id","").equals("")) {
            {
                // The toolbar becomes the action bar before init looks up the title and button
                // views inside it.
                toolbar = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                init();
                customFont();
                SharedPreferences.Editor hostEditor = getSharedPreferences("MyProof", Context.MODE_PRIVATE).edit();
                hostEditor.putString("host", getString(R.string.red5host));
                hostEditor.putString("port", getString(R.string.red5port));

                hostEditor.apply();

                // The header, the child blocks and the details list are fixed text set in code.
                // parseWelcomeData can later replace the header and the first child from a server
                // response.
                txtwelcomeheader.setText("Please read the following statement and click AGREE at the bottom of the page if you agree to the contents. \n" + "\n" + "You must agree in order to use the free MyProof service, you will not be charged for this.\n" + "\n" + "The MyProof service is FREE TO USE for an indefinite period with an unlimited number of uses.  The free service delivers all the functionality needed to create, send and store Reports anywhere, any time. \n" + "\n" + "There is an option to subscribe within the app, in order to access premium functionality. This can be activated by you in the Subscription section of the app. \n" + "\n" + "If you do not subscribe you will not be charged for the use of the MyProof service.\n" + "\n" + "SUBSCRIPTION (Optional)");
                txtwelcomechild.setText("Taking out a subscription removes a 30-second limit on video recordings. It also gives unlimited access to all Sent Reports and increases the number of Alert Recipients to five, with SMS alerts enabled alongside email alerts.\n" + "You can also re-brand your Report Pages using the form on our website, making your business look good in front of clients.\n" + "Other benefits apply.");
                txtwelcomechild22.setText("\n There are two types of subscription: \n"+"\n" +"1) Monthly Subscription - with Automatic Renewal.");
                txtwelcomechild23.setText("With Automatic Renewal your subscription will automatically renew at the same time every month until cancelled. You can cancel at any time. If you cancel at least 24 hrs before renewal, it will expire at the end of that month.");
                txtwelcomechild24.setText("\n" +
                        " 2) Monthly Subscription - no Automatic Renewal.");
                txtwelcomechild25.setText("With no Automatic Renewal your subscription is for one month and will then expire unless you manually extend for a further month."+"\n" + "\nTo set up a Monthly Subscription with Automatic Renewal within the app, go to Settings - Account then from the drop-down menu select \"With Automatic renewal: BUY NOW\". To set up a One Month Subscription with no Automatic Renewal within the app, go to Settings - Account then from the drop-down menu select \"Without Automatic renewal: BUY NOW\". \n"+"\nMyProof is available as a monthly subscription service, with automatic renewal. At a price of £9.99 per month ( or equivalent in Euros or USD) the full service is available, with no additional charges. Payment will be charged to your iTunes account at confirmation of purchase. Any unused free trial period will be forfeited on taking out a subscription. Your iTunes account will be charged the same price for renewal automatically within 24 hours of the end of each monthly subscription period, at which time you will receive notification of renewal. You can cancel your subscription any time through your iTunes account by going to Settings - iTunes & App Store - touch your Apple ID - then View Apple ID & enter your password (or touch ID) - Subscriptions. Here you will see the option to cancel a subscription."+"\n" +"\nMyProof is also available as a monthly subscription service, without automatic renewal. At a price of £9.99 per month ( or equivalent in Euros or USD) the full service is available, with no additional charges. Payment will be charged to your iTunes account at confirmation of purchase. Any unused free trial period will be forfeited on taking out a subscription. One month after the subscription begins, it will automatically expire unless it is manually renewed by you. Auto-Renewal can be activated in your Account - Subscribe settings within the app.");
                txtwelcomechild26.setText("\n" +
                        " Subscription Details:");
                txtwelcomechild27.setText("\n" +
                        " -\tTitle of Service: MyProof \n" +
                        " -\tLength of Subscription: One Month \n" +
                        " -\tPrice of Subscription: GBP 9:99; or USD 12:99;  or EUR 12:99 per month. \n" +
                        " -\tPayment will be charged to your iTunes account at confirmation of purchase. \n" +
                        " -\tSubscription automatically renews unless auto-renew is turned off at least 24 hours before the end of the current period. \n" +
                        " -\tAccount will be charged for renewal within 24 hours prior to the end of the current period, at a cost of GBP 9:99 or USD 12:99 or EUR 12:99. \n" +
                        " -\tSubscriptions may be managed by the user and auto-renewal may be turned off by going to the user’s Account Settings after purchase. \n" +
                        " -\tPrivacy policy http://www.vendor-site.example/privacy-policy \n" +
                        " -\tTerms of use  http://www.vendor-site.example/terms-of-use \n" +
                        " -\tAny unused portion of a free trial period, if offered, will be forfeited when the user purchases a subscription, where applicable.");
                // Each span opens the system browser with ACTION_VIEW on its page. This is the
                // same target as the matching underlined text views in onClick.
                ClickableSpan privacyPolicyClick = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("http://www.vendor-site.example/privacy-policy"));
                        startActivity(i);
                    }
                };

                ClickableSpan termsOfUseClick = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("http://www.vendor-site.example/terms-of-use"));
                        startActivity(i);
                    }
                };

                // The spans are assigned by position: the first URL gets privacyPolicyClick and the
                // second termsOfUseClick, so the two arrays must stay the same length and in
                // matching order.
                makeLinks(txtwelcomechild27,
                        new String[]{
                                "http://www.vendor-site.example/privacy-policy",
                                "http://www.vendor-site.example/terms-of-use",

                        },
                        new ClickableSpan[]{
                                privacyPolicyClick,
                                termsOfUseClick,

                        });

            }
        }
        else
        {
            // Only the exact string "Free" counts. Any other value, including an absent key, falls
            // through to the end-date check.
            if(mPreference.getString("PlanType","").equals("Free"))
            {

                Intent i = new Intent(WelcomeScreen.this, VideoActivity.class);
                startActivity(i);
                // finish removes this screen from the back stack, so pressing back in the video
                // screen does not return here.
                finish();
            }
            else
            {

                // The current time is formatted and then parsed again with the same pattern. This
                // drops milliseconds, so both dates are compared to the second. For example, a
                // stored end time equal to the current second matches the equals branch rather
                // than the before branch.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateobj = new Date();
                String currentDateTimeString = df.format(dateobj);
                // An empty or badly formatted "EDATE" makes the parse below throw ParseException.
                // In that case the catch only prints the trace and no screen is opened.
                String strEndDate=mPreference.getString("EDATE","");
                Log.e("%%%%%","^^^^"+currentDateTimeString+"\n"+strEndDate);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date1;
                try {

                    date1 = sdf.parse(currentDateTimeString);
                    Date date2 = sdf.parse(strEndDate);

                    // The three checks cover every ordering of the two dates, so exactly one of
                    // them runs. A passed end time leads to the plan lookup instead of a screen
                    // change, and the next screen is decided in parseData.
                    if (date1.after(date2)) {
                        getPlanSubscriptionApi();
                        Log.e("%%%%%", "Date1 is after Date2");
                    }

                    // An end time still in the future, or equal to now to the second, keeps the
                    // user on the free-user video screen.
                    if (date1.before(date2)) {

                        Intent i = new Intent(WelcomeScreen.this, VideoActivityForFreeUser.class);
                        startActivity(i);
                        finish();
                        Log.e("%%%%%", "Date1 is before Date2");
                    }

                    if (date1.equals(date2)) {
                        Intent i = new Intent(WelcomeScreen.this, VideoActivityForFreeUser.class);
                        startActivity(i);
                        finish();
                        Log.e("%%%%%", "Date1 is equal Date2");
                    }

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }
    /**
     * Marks each string in links as clickable using the span at the same index. Only the first
     * occurrence of each string is found. A string absent from the text gives indexOf -1, which
     * setSpan rejects, so every link must appear in the current text. For example, a 10-character
     * link starting at index 40 gets a span over 40 to 50, end exclusive.
     */
    public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        // The spannable is a copy of the current text. The spans take effect only when it is set
        // back on the view at the end.
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            int startIndexOfLink = textView.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, and the
        // links would draw but not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Asks the server for the user's plan details. The body nests params twice:
     * {"method":"User.userGetPlanDetails","params":{"params":{"user_id":…}}}. The reply is handled
     * in parseData.
     */
    private void getPlanSubscriptionApi() {

        Map<String,Object> jsonParams = new HashMap<>();
        Map<String,Object> subjsonparams = new HashMap<>();
        Map<String,Object> paramsdata = new HashMap<>();

        // An absent "user_id" sends an empty string as the id.
        paramsdata.put("user_id",mPreference.getString("user_id",""));
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params",jsonobj);

        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params",mainJsonObjectData);
        jsonParams.put("method", "User.userGetPlanDetails");

        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======","======"+jobject);

        // Common.Url is the single endpoint for every call here; the "method" field in the body
        // selects the operation.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,Common.Url, new JSONObject(jsonParams),new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("******","***"+response);
                parseData(response);

            }
        },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mAppUtility.DismissProgressDialog();
                Log.d("Error", error.toString());

                Toast.makeText(mContext.getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Forwards the platform's http.agent system property as the User-agent header.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };


        // A 15-second timeout with one retry. Volley raises the timeout by timeout times the
        // multiplier on each retry, so with 1.0 the retry waits 30 seconds before the error
        // listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                1,
                1.0f));
        // The app's one shared request queue.
        RequestQueue queue = Common.queue(mContext);
        // Add the request to the RequestQueue.
        queue.add(postRequest);
    }
    /**
     * Expects a "result" object with a "success" string. Only the exact text "true" counts as
     * success. Each entry of the "DATA" array is then checked for "renewal_status".
     */
    private void parseData(JSONObject response) {

        // optJSONObject returns null when "result" is missing or not an object, and the next line
        // then throws, so the reply must carry that object.
        JSONObject jsonobj = response.optJSONObject("result");
        String strsuccess=jsonobj.optString("success");

        if(strsuccess.equals("true"))
        {
            JSONArray jobj=jsonobj.optJSONArray("DATA");
            for(int i=0; i<jobj.length();i++) {
                try {
                    String strrenewal_status=jobj.getJSONObject(i).optString("renewal_status");
                    // A "1" status sends the user to the account screen. Any other value,
                    // including a missing one that optString turns into an empty string, triggers
                    // a request that records a Free plan for the user.
                    if (strrenewal_status.equals("1")) {
                        Intent i1 = new Intent(WelcomeScreen.this, AccountActivity.class);
                        startActivity(i1);
                        finish();

                    } else {
                        userPlanSubscriptionApi(mPreference.getString("user_id",""));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            }
        else
        {
            Toast.makeText(mContext,"Error",Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Records a Free plan for the user on the server: plan type "Free", status "Active",
     * renewal_status 0, and empty invoice, name and date fields. The reply is handled in
     * parseData1.
     */
    private void userPlanSubscriptionApi(String strUserId) {

        Map<String,Object> jsonParams = new HashMap<>();
        Map<String,Object> subjsonparams = new HashMap<>();
        Map<String,Object> paramsdata = new HashMap<>();

        paramsdata.put("user_id", strUserId);
        paramsdata.put("plan_invoice_id","");
        paramsdata.put("plan_name","");
        paramsdata.put("plan_type", "Free");
        paramsdata.put("start_date","");
        paramsdata.put("status", "Active");
        paramsdata.put("end_date","");
        // renewal_status is sent as the number 0, while parseData compares the value it reads
        // against the string "1".
        paramsdata.put("renewal_status", 0);

        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params",jsonobj);


        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params",mainJsonObjectData);
        jsonParams.put("method", "User.userPlanSubscription");

        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======","======"+jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,Common.Url, new JSONObject(jsonParams),new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("******", "***" + response);
                parseData1(response);


            }
        },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mAppUtility.DismissProgressDialog();
                Log.d("Error", error.toString());

                Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();

            }

        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };


        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                1,
                1.0f));
        RequestQueue queue = Common.queue(this);
        // Add the request to the RequestQueue.
        queue.add(postRequest);

    }
    /**
     * On a "true" success it stores "PlanType" as "Free" and opens settings. On the next launch
     * the Free check in onCreate then routes straight to the video screen. Any other answer is
     * ignored silently.
     */
    private void parseData1(JSONObject response) {

        JSONObject jsnobj = response.optJSONObject("result");
        String strsuccess=jsnobj.optString("success");

        if(strsuccess.equals("true"))
        {
            editor.putString("PlanType", "Free");
            // commit writes synchronously, so the new plan type is on disk before this activity
            // finishes.
            editor.commit();
            Intent i = new Intent(WelcomeScreen.this, SettingActivity2.class);
            startActivity(i);
            finish();

        }

    }

    /**
     * Binds the agreement-page views and wires their clicks to onClick. It must run before
     * customFont and before the text setters in onCreate, which use the views it assigns.
     */
    private void init() {
        btnlogout = (Button) findViewById(R.id.btnlogout);

        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        btnok = (Button)findViewById(R.id.btnok);
        btnabout = (Button)findViewById(R.id.btnabout);
        txtprivacypolicy=(TextView) findViewById(R.id.txtprivacypolicy);
        txttermsofuse=(TextView) findViewById(R.id.txttermsofuse);

        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds an underline, so
        // these views look like links.
        txttermsofuse.setPaintFlags(txttermsofuse.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtprivacypolicy.setPaintFlags( txtprivacypolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        webView = (WebView)findViewById(R.id.webView);
        String htmlAsString = getString(R.string.html);
        // The HTML comes from a string resource. A null base URL means relative references in it
        // have no origin to resolve against.
        webView.loadDataWithBaseURL(null, htmlAsString, "text/html", "utf-8", null);
        //hide logout and back buttons here
        btnlogout.setVisibility(View.GONE);
        // The shared toolbar layout has logout and back buttons that do not apply before login, so
        // they are removed from layout rather than just made invisible.
        btnback.setVisibility(View.GONE);
        txtActionTitle.setText("Welcome");
        btnok.setOnClickListener(this);
        btnabout.setOnClickListener(this);
        txttermsofuse.setOnClickListener(this);
        txtprivacypolicy.setOnClickListener(this);
        txtwelcomechild =(TextView)findViewById(R.id.txtwelcomechild);
        txtwelcomeheader=(TextView)findViewById(R.id.txtwelcomeheader);
        txtwelcomechild22=(TextView)findViewById(R.id.txtwelcomechild22);
        txtwelcomechild23=(TextView)findViewById(R.id.txtwelcomechild23);
        txtwelcomechild24=(TextView)findViewById(R.id.txtwelcomechild24);
        txtwelcomechild25=(TextView)findViewById(R.id.txtwelcomechild25);
        txtwelcomechild26=(TextView)findViewById(R.id.txtwelcomechild26);
        txtwelcomechild27=(TextView)findViewById(R.id.txtwelcomechild27);
        txtterms=(TextView)findViewById(R.id.txtterms);
        txtprivacy=(TextView)findViewById(R.id.txtprivacy);

        txtterms.setPaintFlags(txtterms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtprivacy.setPaintFlags( txtprivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        txtprivacy.setOnClickListener(this);
        txtterms.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, including the first one right after onCreate, so a true flag
        // sends the user to registration before this screen is used.
        if(bstart)
        {
            Intent i = new Intent(WelcomeScreen.this, RegisterActivity.class);
            startActivity(i);
            finish();
        }

        //Registering BroadcastReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("RegistrationSuccess"));
        // The same receiver is registered once per action. LocalBroadcastManager's
        // unregisterReceiver in onPause removes both registrations in one call.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("RegistrationError"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Only views whose listener was set in init reach this method. The two privacy ids and the two
     * terms ids each open the same page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnok:

                    Intent i = new Intent(WelcomeScreen.this, RegisterActivity.class);
                    startActivity(i);
                    // Agreeing ends this screen so back from registration does not return to the
                    // agreement page.
                    finish();


                break;
            case R.id.btnabout:
                // About opens on top without finish, so back returns here.
                Intent i1 = new Intent(WelcomeScreen.this, WelcomeScreen2.class);
                startActivity(i1);
                break;
            case R.id.txtprivacy:
                Intent i2 = new Intent(Intent.ACTION_VIEW);
                i2.setData(Uri.parse("http://www.vendor-site.example/privacy-policy"));
                startActivity(i2);
                break;
            case R.id.txtprivacypolicy:
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse("http://www.vendor-site.example/privacy-policy"));
                startActivity(it);
                break;
            case R.id.txtterms:
                Intent i3 = new Intent(Intent.ACTION_VIEW);
                i3.setData(Uri.parse("http://www.vendor-site.example/terms-of-use"));
                startActivity(i3);
                break;
            case R.id.txttermsofuse:
                Intent itou = new Intent(Intent.ACTION_VIEW);
                itou.setData(Uri.parse("http://www.vendor-site.example/terms-of-use"));
                startActivity(itou);
                break;
        }
    }
    public void customFont() {
        // Assumes the application class is AppController. The cast throws ClassCastException
        // otherwise. It must run after init, because the views it styles are assigned there.
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
        application.setTypefaceHelveticaLight(btnok);
        application.setTypefaceHelveticaLight(btnabout);
    }
    /**
     * Collects every permission from the seven checked that is not yet granted and requests them
     * together under request code 0. It returns true only when none are missing. When a request is
     * made it returns false, since the answer arrives later in onRequestPermissionsResult.
     */
    private boolean askForPermission() {
        boolean permission = false;
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int locationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        int microPhone = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        int readContacts = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        int writeContacts = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_CONTACTS);
        int readStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
         int writeStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (microPhone!= PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (readContacts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        if (writeContacts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // requestPermissions is asynchronous, so onCreate carries on with routing while the system
        // dialog is shown.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded .toArray(new String[listPermissionsNeeded.size()]),0);
        }
        else
        {
            permission=true;
        }
        return permission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 0 is the one askForPermission uses. Only the first entry of
            // grantResults is examined, and the result drives no action in either branch.
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Permission was granted.
                }
                else
                {
                    // Permission denied.
                }
                break;
            }
        }
    }

    /**
     * Fetches the welcome page text from the server with type "wel" and method
     * "User.getStaticpageList". It shows a progress dialog that either parseWelcomeData or the
     * error listener dismisses.
     */
    private void welcomeApi() {


        // The false argument is passed through to the dialog helper unchanged.
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading),false);

        Map<String,Object> jsonParams = new HashMap<>();
        Map<String,Object> subjsonparams = new HashMap<>();
        Map<String,Object> paramsdata = new HashMap<>();
        paramsdata.put("type","wel");


        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params",jsonobj);

        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params",mainJsonObjectData);
        jsonParams.put("method", "User.getStaticpageList");

        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======","======"+jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,Common.Url, new JSONObject(jsonParams),new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("******","***"+response);
                parseWelcomeData(response);

            }
        },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mAppUtility.DismissProgressDialog();
                Log.d("Error", error.toString());

                Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };


        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                1,
                1.0f));
        RequestQueue queue = Common.queue(this);
        // Add the request to the RequestQueue.
        queue.add(postRequest);
    }


    /**
     * Expects "result" with a "DATA" object holding "title" and "content". Both are read before
     * the success check, so the reply must carry those objects even when success is not "true".
     */
    private void parseWelcomeData(JSONObject response) {
        mAppUtility.DismissProgressDialog();

        JSONObject jsonObjResult = response.optJSONObject("result");

        JSONObject jObjData=jsonObjResult.optJSONObject("DATA");

        String strmesage=jObjData.optString("content");
        final String strtitle=jObjData.optString("title");

        if(jsonObjResult.optString("success").equals("true"))
        {
            txtwelcomeheader.setText(strtitle);
            // Both markers must be in the content. indexOf returns -1 when a marker is absent, and
            // setSpan then rejects the range.
            int wwwStartIndex = strmesage.indexOf("www");
            int camEndIndex = strmesage.indexOf("Cam.com");
            Log.e("************", "*****" + camEndIndex);
            txtwelcomechild.setMovementMethod(LinkMovementMethod.getInstance());
            // BufferType.SPANNABLE makes getText return a Spannable, which the cast below relies
            // on to attach a span in place.
            txtwelcomechild.setText(strmesage, TextView.BufferType.SPANNABLE);
            Spannable mySpannable = (Spannable)txtwelcomechild.getText();

            // The link opens an in-app screen rather than the browser.
            ClickableSpan myClickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Intent i = new Intent(WelcomeScreen.this, WelcomeLinkActivity.class);
                    startActivity(i);
                }
            };

            // Link spans from "www" to the end of "Cam.com" (7 characters)
            mySpannable.setSpan(myClickableSpan, wwwStartIndex, camEndIndex+7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

// On success the confirm button is shown and the about button is hidden, so the user can only go
// forward to registration.
btnok.setVisibility(View.VISIBLE);
            btnabout.setVisibility(View.GONE);
        }
        else
        {
            // Reached when "success" is anything other than "true". The progress dialog was
            // already dismissed at the top of this method.
            Toast.makeText(this,"Sorry no data",Toast.LENGTH_SHORT).show();
        }
    }


}
