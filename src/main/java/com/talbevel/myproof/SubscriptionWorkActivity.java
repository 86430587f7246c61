/*
 * Shows a static screen explaining the subscription. onCreate sets the layout and toolbar; init
 * then finds the views, fills the long description text and attaches listeners, and customFont
 * styles the title bar. Taps route through onClick: back finishes the screen, the subscribe button
 * only shows a toast, and the history image opens the free-user video screen. Nothing is fetched
 * or stored here.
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
import android.widget.Toast;

import com.talbevel.common.AppUtility;

/**
 * Handles its own clicks; init registers only three views with it, and onClick has one case for
 * each.
 */
public class SubscriptionWorkActivity extends AppCompatActivity implements View.OnClickListener {
    Button btnlogout,btnback;
    TextView txtActionTitle;
    ImageView imgvideosubscribehistory;
    Button btnsubscribe;
    TextView txtsubscriptionwork;

    /**
     * The toolbar becomes the support action bar in onCreate.
     */
    private Toolbar toolbar;
    private AppUtility mAppUtility;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init must find the views before customFont styles them, since customFont
        // reads the fields that init assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_work);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar makes the toolbar from the layout act as this activity's action bar.
        setSupportActionBar(toolbar);
        init();
        customFont();
        mAppUtility = new AppUtility(this, this);
    }

    private void init() {
        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        imgvideosubscribehistory = (ImageView) findViewById(R.id.imgvideosubscribehistory);
        btnsubscribe = (Button) findViewById(R.id.btnsubscribe);

        // INVISIBLE hides the logout button but, unlike GONE, keeps its space in the title-bar
        // layout.
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Subscription");
        // btnsubscribe and the history image get their listeners here; btnback is registered
        // further down, after the text is set.
        btnsubscribe.setOnClickListener(this);
        imgvideosubscribehistory.setOnClickListener(this);

        txtsubscriptionwork = (TextView) findViewById(R.id.txtsubscriptionwork);
        // A fixed multi-paragraph text.
        txtsubscriptionwork.setText("There are two types of subscription:\n" +
                "\n"+
                "\n"+
                "1) Monthly Subscription - with Automatic Renewal.\n" +
                "\n"+
                "With Automatic Renewal your subscription will automatically renew at the same time every month until cancelled. You can cancel at any time. If you cancel at least 24 hrs before renewal, it will expire at the end of that month.\n"+
                "\n"+
                "\n"+
                "2) Monthly Subscription - no Automatic Renewal.\n" +
                "\n"+
                "With no Automatic Renewal your subscription is for one month and will then expire unless you manually extend for a further month.\n" +
                "\n"+
                "To set up a Monthly Subscription with Automatic Renewal within the app, go to Settings - Account then from the drop-down menu select \"With Automatic renewal: BUY NOW\". To set up a One Month Subscription with no Automatic Renewal within the app, go to Settings - Account then from the drop-down menu select \"Without Automatic renewal: BUY NOW\".\n" +
                "\n"+
                "MyProof is available as a monthly subscription service, with automatic renewal. At a price of \u00A39.99 per month ( or equivalent in Euros or USD) the full service is available, with no additional charges. Payment will be charged to your iTunes account at confirmation of purchase. Any unused free trial period will be forfeited on taking out a subscription. Your iTunes account will be charged the same price for renewal automatically within 24 hours of the end of each monthly subscription period, at which time you will receive notification of renewal. You can cancel your subscription any time through your iTunes account by going to Settings - iTunes & App Store - touch your Apple ID - then View Apple ID & enter your password (or touch ID) - Subscriptions. Here you will see the option to cancel a subscription.\n" +
                "\n"+
                "MyProof is also available as a monthly subscription service, without automatic renewal. At a price of \u00A39.99 per month ( or equivalent in Euros or USD) the full service is available, with no additional charges. Payment will be charged to your iTunes account at confirmation of purchase. Any unused free trial period will be forfeited on taking out a subscription. One month after the subscription begins, it will automatically expire unless it is manually renewed by you. Auto-Renewal can be activated in your Account - Subscribe settings within the app.\n" +
                "\n"+
                "An app for businesses to automatically create and send video-based reports to customers and colleagues, showing, details of the sender, time & date, a location map and the video - all on  a Report page branded with your logo.\n" +
                "\n"+
                "Download the free trial now to:\n" +
                "\n"+
                "-Prevent disputes and misunderstandings\n" +
                "- Promote customer confidence\n" +
                "- Produce evidence to protect your business.\n" +
                "\n"+
                "So users can instantly share their situation with customers and colleagues to avoid misunderstandings and improve operational efficiency.\n" +
                "\n"+
                "The Report Pages are stored securely for a year and cannot be edited or tampered with, so they provide irrefutable evidence if needed at a later date.\n" +
                "\n"+
                "And if no broadband or phone network is available, a Report is stored in the app to be sent later.\n" +
                "\n"+
                "So it delivers cost savings, prevents disputes and promotes trust so your business becomes more efficient, professional and profitable.\n" +
                "\n"+
                "Available free for an initial no-obligation one-month trail, the low-cost monthly subscription allows each user an unlimited number of Reports.\n" +
                "\n"+
                "Subscription details:\n" +
                "\n"+
                "\u2013 Title of service:\u00a0 ReportCam\n" +
                "\u2013 Length of subscription: \u00a0 One Month\n" +
                "\u2013 Price of subscription: \u00a0 GBP 9:99 \u00a0 or \u00a0  USD 12:99 \u00a0 or \u00a0 EUR 12:99 \u00a0  per month\n" +
                "\u2013\u00a0 Payment will be charged to your iTunes Account at confirmation of purchase\n" +
                "\u2013\u00a0 Subscription automatically renews unless auto-renew is turned off at least 24-hours before the end of the current period\n" +
                "\u2013\u00a0 Account will be charged for renewal within 24-hours prior to the end of the current period, at a cost of \u00a0 GBP 9:99 \u00a0 or \u00a0  USD 12:99 \u00a0 or \u00a0 EUR 12:99\n" +
                "\u2013\u00a0 Subscriptions may be managed by the user and auto-renewal may be turned off by going to the user's Account Settings after purchase\n" +
                "\u2013Privacy Policy (http://videoreports.example/privacy-policy/) or  Terms Of Use (http://videoreports.example/terms-and-conditions/)\n" +
               "\u2013\u00a0 Any unused portion of a free trial period, if offered, will be forfeited when the user purchases a subscription to that publication, where applicable");

        // btnlogout gets no listener, and because it is invisible it cannot be tapped.
        btnback.setOnClickListener(this);


    }

    /**
     * Ids not listed in the switch are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnback:
                // Finishing returns to whichever screen started this one.
                finish();
                break;

            case R.id.btnsubscribe:
                // The subscribe button only shows this toast; it starts no purchase and changes no
                // state.
                Toast.makeText(SubscriptionWorkActivity.this, "You are already Subscribed.", Toast.LENGTH_SHORT).show();
                break;


            case R.id.imgvideosubscribehistory:
                // Opens the free-user video screen without finishing, so back returns here.
                Intent is = new Intent(SubscriptionWorkActivity.this, VideoActivityForFreeUser.class);
                startActivity(is);
                break;
        }

    }

    //------Custom Font----

    public void customFont() {
        // The cast requires the application class to be AppController; it applies the light
        // typeface to the title and to both title-bar buttons, including the hidden logout button.
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
    }
}
