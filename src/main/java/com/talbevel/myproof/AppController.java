package com.talbevel.myproof;

import android.app.Application;
import android.graphics.Typeface;
import android.widget.TextView;

/** The application: holds the app's typeface, which the screens apply to their texts. */
public class AppController extends Application {

    private Typeface helveticaLight;

    public void setTypefaceHelveticaLight(TextView view) {
        if (helveticaLight == null) {
            helveticaLight = Typeface.createFromAsset(getAssets(), "fonts/HelveticaLight.ttf");
        }
        view.setTypeface(helveticaLight);
    }
}
