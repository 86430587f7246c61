package com.google.android.gms.gcm;

/** Stand-in for play-services-gcm's GoogleCloudMessaging, which no registry serves: the scope name only. */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
