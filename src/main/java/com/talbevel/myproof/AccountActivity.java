/*
 * Runs a purchase in three steps. BUY NOW checks connectivity and passes the spinner's product to
 * Billing.purchase. A completed purchase is sent to the server while a progress dialog shows. The
 * server's reply then either stores the plan and restarts the app's task at SettingActivity, or
 * shows the server's message. The spinner position indexes PRODUCTS and is read again for the plan
 * name when the request is built, so the spinner must not change between the purchase and the
 * request. All local state is read from and written to the "share preference" file, the same file
 * the recorder reads.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talbevel.billing.Billing;
import com.talbevel.common.AppUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The subscribe screen: the two monthly subscriptions, with and without automatic renewal, bought
 * with BUY NOW through the store. A paid purchase is recorded with User.userPlanSubscription and
 * the plan and its end date are stored as LoginActivity stores them (PlanType, EDATE).
 */
public class AccountActivity extends AppCompatActivity implements View.OnClickListener {

    /** The store's products, in the order of R.array.subscribe_plans. */
    static final String[] PRODUCTS = {"myproof.monthly.autorenew", "myproof.monthly"};

    /**
     * The views are looked up once in onCreate; btnlogout exists in the shared layout but has no
     * role here.
     */
    Button btnlogout, btnback, btnbuynow, btnsubscriptionwork;
    TextView txtActionTitle;
    Spinner spinplan;
    SharedPreferences mPreference;
    /**
     * The editor is created once in onCreate and is committed only after a successful server
     * reply.
     */
    SharedPreferences.Editor editor;
    private AppUtility mAppUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Mode 0 is MODE_PRIVATE; the file name must match the name other screens use, or user_id
        // would read as "".
        mPreference = getSharedPreferences("share preference", 0);
        editor = mPreference.edit();
        mAppUtility = new AppUtility(this, this);
        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        spinplan = (Spinner) findViewById(R.id.spinplan);
        btnbuynow = (Button) findViewById(R.id.btnbuynow);
        btnsubscriptionwork = (Button) findViewById(R.id.btnsubscriptionwork);
        // INVISIBLE rather than GONE keeps the button's space, so the toolbar's other views stay
        // where they are.
        btnlogout.setVisibility(View.INVISIBLE);
        txtActionTitle.setText("Subscribe");
        btnback.setOnClickListener(this);
        btnbuynow.setOnClickListener(this);
        btnsubscriptionwork.setOnClickListener(this);
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnback:
                onBackPressed();
                break;
            case R.id.btnsubscriptionwork:
                startActivity(new Intent(this, SubscriptionWorkActivity2.class));
                break;
            case R.id.btnbuynow:
                if (mAppUtility.isConnectingToInternet()) {
                    // The position picks both the store product and the renewal flag: position 0
                    // is the auto-renewing product and passes true, position 1 passes false.
                    int plan = spinplan.getSelectedItemPosition();
                    Billing.purchase(PRODUCTS[plan], plan == 0, new Billing.Listener() {
                        @Override
                        public void onPurchaseFinished(Billing.Purchase purchase) {
                            // A null purchase means no payment went through, so nothing is sent to
                            // the server.
                            if (purchase == null) {
                                Toast.makeText(AccountActivity.this, R.string.payment_not_completed, Toast.LENGTH_LONG).show();
                            } else {
                                planSubscriptionApi(purchase);
                            }
                        }
                    });
                } else {
                    Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // Callers such as LoginActivity finish when they open this screen, so back leads to the free settings.
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, SettingActivity2.class);
        // If SettingActivity2 is already in the task, the screens above it are closed and that
        // instance is reused instead of a second copy being started.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    // records the paid month with the server
    private void planSubscriptionApi(Billing.Purchase purchase) {
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        // The start is the store's purchase time, not the time of this request, formatted in the
        // device's time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(purchase.purchaseTime);
        String strStart = df.format(calendar.getTime());
        // This adds one calendar month, and Calendar clamps the day: a purchase on the 31st of a
        // month followed by a 30-day month ends on that month's 30th, at the same time of day.
        calendar.add(Calendar.MONTH, 1);
        final String strEnd = df.format(calendar.getTime());

        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams = new HashMap<>();
        Map<String, Object> paramsdata = new HashMap<>();
        // When no user_id is stored, an empty id is sent.
        paramsdata.put("user_id", mPreference.getString("user_id", ""));
        paramsdata.put("plan_invoice_id", purchase.orderId);
        // The plan name is the spinner's visible text, not the store product id.
        paramsdata.put("plan_name", spinplan.getSelectedItem().toString());
        paramsdata.put("plan_type", "Paid");
        paramsdata.put("start_date", strStart);
        paramsdata.put("status", "Active");
        paramsdata.put("end_date", strEnd);
        // The renewal flag comes from the store's purchase record, so it reflects what the store
        // reports rather than the spinner.
        paramsdata.put("renewal_status", purchase.autoRenewing ? 1 : 0);
        subjsonparams.put("params", new JSONObject(paramsdata));
        // The body nests twice: {"method":"User.userPlanSubscription","params":{"params":{user_id,
        // …}}}.
        jsonParams.put("params", new JSONObject(subjsonparams));
        jsonParams.put("method", "User.userPlanSubscription");
        Log.e("=======", "======" + new JSONObject(jsonParams));

        // Volley delivers both listeners on the main thread, so parseData and the error path can
        // touch the dialog and show toasts.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("******", "***" + response);
                parseData(response, strEnd);
            }
        }, new Response.ErrorListener() {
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
        // The timeout is 15 s with one retry. Volley adds timeout × multiplier before a retry, so
        // the second attempt waits 30 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    private void parseData(JSONObject response, String strEnd) {
        // The dialog is dismissed before either branch, so it never stays up after a reply.
        mAppUtility.DismissProgressDialog();
        JSONObject jsonobj = response.optJSONObject("result");
        // optString turns a boolean true and the string "true" into the same "true", so either
        // form counts as success.
        if (jsonobj.optString("success").equals("true")) {
            editor.putString("PlanType", "Paid");
            editor.putString("EDATE", strEnd);
            // commit writes synchronously, so SettingActivity, started next, already reads the
            // Paid plan and its end date.
            editor.commit();
            Toast.makeText(this, "Subscribed until " + strEnd + ".", Toast.LENGTH_LONG).show();
            Intent i = new Intent(this, SettingActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the task, so back cannot return to this
            // screen or to the screens before it.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else {
            // On failure the server's DATA.message is shown and the screen stays open, so the user
            // can try again.
            Toast.makeText(this, jsonobj.optJSONObject("DATA").optString("message"), Toast.LENGTH_SHORT).show();
        }
    }
}
