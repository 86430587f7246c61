/*
 * Shows the terms and conditions screen. onCreate sets up the toolbar, then init loads the text
 * from a raw resource into the text view and shows only the back button. customFont then applies
 * the Helvetica Light typeface to the title and buttons, and the back button closes the screen.
 */
package com.talbevel.myproof;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TermsCondition extends AppCompatActivity implements View.OnClickListener {
    /**
     * The activity itself, used to open the raw resource.
     */
    Context context=this;
    TextView txttermsofcond;

    private Toolbar toolbar;

    Button btnlogout,btnback;
    TextView txtActionTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        init();
        customFont();
    }

    private void init() {
        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);

        // Logout is made invisible rather than gone, so it still takes up its space in the toolbar
        // layout.
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);

        txtActionTitle.setTextSize(20);
        txtActionTitle.setText("Terms & Conditions");

        StringBuffer sbuffer=new StringBuffer();
        txttermsofcond=(TextView)findViewById(R.id.txttermsofcond);
        // Reads the resource line by line with the platform default charset and appends "\n" after
        // each line, so line breaks are kept and one extra newline ends the text; on a read error,
        // the lines read so far are shown.
        InputStream is=context.getResources().openRawResource(R.raw.termsfile);
        BufferedReader reader=new BufferedReader(new InputStreamReader(is));
        if(is!=null)
        {
            String data="";
            try {
                while((data=reader.readLine())!=null)
                {
                    sbuffer.append(data+"\n");

                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        txttermsofcond.setText(sbuffer.toString());
        btnback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId())
        {
            case R.id.btnback:
                finish();
                break;
        }
    }
    /**
     * Runs after init, which must have found these views first.
     */
    public void customFont() {
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
    }
}
