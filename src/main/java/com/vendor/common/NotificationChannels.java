package com.vendor.common;

import android.content.Context;

/**
 * The upgrade SDK's request settings, read through the context it is given (the RMS service's
 * package when that is installed, otherwise the app's): the upgrade server is the store server
 * that the setting "store_server_url" names.
 */
public class NotificationChannels {
    private final Context context;

    private NotificationChannels(Context context) {
        this.context = context;
    }

    public static NotificationChannels getInstance(Context context) {
        return new NotificationChannels(context);
    }

    public String getServerUrl() {
        return context.getSharedPreferences("appcenter_server", Context.MODE_PRIVATE)
                .getString("store_server_url", "");
    }
}
