package com.talbevel.myproof;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Common {
    // The backend's address; the JVM system property "myproof.backend" points it at another host.
    static final String HOST = System.getProperty("myproof.backend", "https://api.backend.example");
    public static final String Url = HOST + "/public/jsonrpc2.php";
    public static final String OnlineUrl = HOST + "/public/jsonrpc2.php";
    public static final String OfflineUrl = HOST + "/public/php_api/video.php";
    public static final String UPLOAD_URL = HOST + "/public/php_api/video_upload.php";

    private static RequestQueue queue;

    /** The app's one request queue: every call goes through it, so no call starts threads of its own. */
    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
