/*
 * Stand-in for Google Play services' GoogleCloudMessaging (play-services-gcm): only the
 * per-process instance the push SDK asks for.
 */
package com.google.android.gms.gcm;

import android.content.Context;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }
}
