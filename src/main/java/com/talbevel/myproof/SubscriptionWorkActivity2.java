/*
 * Shows a fixed screen of subscription information and routes taps on it to three places. onCreate
 * inflates the layout and installs the toolbar as the action bar. init then looks up the views,
 * sets their visibility and text, and registers this activity as their click listener, after which
 * customFont applies a typeface to the header views. onClick switches on the tapped view's id to
 * either close the screen or open one of two other activities. The view fields are only filled by
 * init, so anything that reads them must run after it.
 */
package com.talbevel.myproof;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevel.common.AppUtility;

/**
 * Acting as its own click listener lets one onClick method serve the back button, the subscribe
 * button and the history image, told apart by view id.
 */
public class SubscriptionWorkActivity2 extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are assigned in init; on this screen the logout button is hidden and the back button
     * is shown.
     */
    Button btnlogout,btnback,btnsubscribe;

    /**
     * txtsubscriptionwork receives the long explanatory text in init, and txtActionTitle receives
     * the screen title.
     */
    TextView txtActionTitle,txtsubscriptionwork;
    /**
     * This is created at the end of onCreate with this activity passed for both arguments; no
     * other code in this class reads it.
     */
    private AppUtility mAppUtility;
    private Toolbar toolbar;
    /**
     * A tap on this image opens VideoActivityForFreeUser.
     */
    ImageView imgvideosubscribehistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_work2);
        // findViewById searches the content view set on the line above, so the layout must be
        // inflated before this lookup.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init must run before customFont, because customFont reads txtActionTitle, btnlogout and
        // btnback, and those fields hold no views until init assigns them.
        init();
        customFont();
        mAppUtility = new AppUtility(this, this);
    }

    private void init() {
        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        imgvideosubscribehistory =(ImageView)findViewById(R.id.imgvideosubscribehistory);
        btnsubscribe =(Button)findViewById(R.id.btnsubscribe);

        // INVISIBLE hides the logout button but keeps its space in the toolbar layout, which GONE
        // would not. No click listener is set on it.
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Subscription");
        // Listeners are attached only after the matching fields are assigned, and every one points
        // to this activity's onClick.
        btnsubscribe.setOnClickListener(this);
        imgvideosubscribehistory.setOnClickListener(this);
        // This view is looked up later than the others, but the lookup must still come before the
        // setText call below it.
        txtsubscriptionwork=(TextView)findViewById(R.id.txtsubscriptionwork);
        txtsubscriptionwork.setText("There are two types of subscription:\n\n\n1) Monthly Subscription - with Automatic Renewal.\n\nWith Automatic Renewal your subscription will automatically renew at the same time every month until cancelled. You can cancel at any time. If you cancel at least 24 hrs before renewal, it will expire at the end of that month.\n\n\n2) Monthly Subscription - no Automatic Renewal.\n\nWith no Automatic Renewal your subscription is for one month and will then expire unless you manually extend for a further month.\n\nTo set up a Monthly Subscription with Automatic Renewal within the app, go to Settings - Account then from the drop-down menu select \"With Automatic renewal: BUY NOW\". To set up a One Month Subscription with no Automatic Renewal within the app, go to Settings - Account then from the drop-down menu select \"Without Automatic renewal: BUY NOW\".\n\nMyProof is available as a monthly subscription service, with automatic renewal. At a price of \u00a39.99 per month ( or equivalent in Euros or USD) the full service is available, with no additional charges. Payment will be charged to your iTunes account at confirmation of purchase. Any unused free trial period will be forfeited on taking out a subscription. Your iTunes account will be charged the same price for renewal automatically within 24 hours of the end of each monthly subscription period, at which time you will receive notification of renewal. You can cancel your subscription any time through your iTunes account by going to Settings - iTunes & App Store - touch your Apple ID - then View Apple ID & enter your password (or touch ID) - Subscriptions. Here you will see the option to cancel a subscription.\n\nMyProof is also available as a monthly subscription service, without automatic renewal. At a price of \u00a39.99 per month ( or equivalent in Euros or USD) the full service is available, with no additional charges. Payment will be charged to your iTunes account at confirmation of purchase. Any unused free trial period will be forfeited on taking out a subscription. One month after the subscription begins, it will automatically expire unless it is manually renewed by you. Auto-Renewal can be activated in your Account - Subscribe settings within the app.\n\nAn app for businesses to automatically create and send video-based reports to customers and colleagues, showing, details of the sender, time & date, a location map and the video - all on  a Report page branded with your logo.\n\nDownload the free trial now to:\n\n-Prevent disputes and misunderstandings\n- Promote customer confidence\n- Produce evidence to protect your business.\n\nSo users can instantly share their situation with customers and colleagues to avoid misunderstandings and improve operational efficiency.\n\nThe Report Pages are stored securely for a year and cannot be edited or tampered with, so they provide irrefutable evidence if needed at a later date.\n\nAnd if no broadband or phone network is available, a Report is stored in the app to be sent later.\n\nSo it delivers cost savings, prevents disputes and promotes trust so your business becomes more efficient, professional and profitable.\n\nAvailable free for an initial no-obligation one-month trail, the low-cost monthly subscription allows each user an unlimited number of Reports.\n\nSubscription details:\n\n\u2013 Title of service:\u00a0 ReportCam\n\u2013 Length of subscription: \u00a0 One Month\n\u2013 Price of subscription: \u00a0 GBP 9:99 \u00a0 or \u00a0  USD 12:99 \u00a0 or \u00a0 EUR 12:99 \u00a0  per month\n\u2013\u00a0 Payment will be charged to your iTunes Account at confirmation of purchase\n\u2013\u00a0 Subscription automatically renews unless auto-renew is turned off at least 24-hours before the end of the current period\n\u2013\u00a0 Account will be charged for renewal within 24-hours prior to the end of the current period, at a cost of \u00a0 GBP 9:99 \u00a0 or \u00a0  USD 12:99 \u00a0 or \u00a0 EUR 12:99\n\u2013\u00a0 Subscriptions may be managed by the user and auto-renewal may be turned off by going to the user's Account Settings after purchase\n\u2013Privacy Policy (http://subscriptionapp.example/privacy-policy/) or  Terms Of Use (http://subscriptionapp.example/terms-and-conditions/)\n\u2013\u00a0 Any unused portion of a free trial period, if offered, will be forfeited when the user purchases a subscription to that publication, where applicable");
        btnback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no default branch, so a click from a view with any other id does nothing.
        switch (v.getId()){
            case R.id.btnback:
                // finish closes this screen and returns to the activity beneath it, without
                // starting a new one.
                finish();
                break;
            case R.id.btnsubscribe:
                // The new activity is started on top of this one, which stays in the back stack,
                // so pressing back there returns here. The next case works the same way.
                Intent ia = new Intent(this,AccountActivity.class);
                startActivity(ia);
                break;
            case R.id.imgvideosubscribehistory:
                Intent is = new Intent(this,VideoActivityForFreeUser.class);
                startActivity(is);
                break;
        }
    }

    /**
     * The cast succeeds only if the application object is an AppController; any other application
     * class throws ClassCastException here.
     */
    public void customFont() {
        AppController application = (AppController) getApplication();
        // Only the title, logout and back views get this typeface. txtsubscriptionwork and
        // btnsubscribe keep the font their layout defines.
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
    }
}
