/*
 * Loads a fixed web page into a WebView with JavaScript enabled. The loading dialog is shown when
 * loading starts and is dismissed when the WebViewClient reports a page finished.
 */
package com.talbevel.myproof;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbevel.common.AppUtility;

/**
 * WelcomeLinkActivity is used for open web-view for my proof details.
 */
public class WelcomeLinkActivity extends AppCompatActivity {
    WebView webViewwelcomelink;
    private AppUtility mAppUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_link);

        webViewwelcomelink = (WebView) this.findViewById(R.id.webViewwelcomelink);
        mAppUtility = new AppUtility(WelcomeLinkActivity.this, WelcomeLinkActivity.this);
        startWebView("http://www.site.example/");
    }

    /**
     * Used for show Web-view data
     */
    private void startWebView(String url) {

        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

        webViewwelcomelink.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, including those reached by links, so dismissal can
                // repeat after the dialog is gone; any exception is printed and ignored.
                try {
                    mAppUtility.DismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        webViewwelcomelink.getSettings().setJavaScriptEnabled(true);


        webViewwelcomelink.loadUrl(url);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
