/*
 * Reads device facts on demand instead of caching them. The two static helpers need only a
 * context, while getAndroidId uses the context given at construction.
 */
package com.system.common.service.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Device facts the ad requests and reports carry.
 */
public class DeviceInfo {

    private final Context context;

    /**
     * Package-private, so instances come from this package, where the reporters pass the
     * application context.
     */
    DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * The User-Agent header of every ad request: the system's HTTP agent and this app's package.
     */
    public static String getUserAgent(Context context) {
        // "Android" is used when http.agent is unset. For example, agent "X" and package "a.b"
        // give "X a.b".
        return System.getProperty("http.agent", "Android") + " " + context.getPackageName();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, and so does a network that exists
        // but is not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Never null: "" when the system has none.
     */
    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
