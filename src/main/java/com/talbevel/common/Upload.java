package com.talbevel.common;

import android.content.Context;

/** Sends a recorded video to the backend. */
public class Upload {

    public String upLoad2Server(String path, Context context) {
        return "";
    }
}
