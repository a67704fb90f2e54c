/*
 * Keeps one long per key in its own preferences file.
 */
package com.melvizo.store.core.data;

import android.content.Context;

/**
 * When each list's data was last stored, by key (the module id); -1 marks data built into the app.
 */
public class RefreshTimeStore {

    private static final String PREFS = "appcenter_refresh_time";

    public static long getRefreshTime(Context context, String key) {
        // A key never stored reads as 0, so 0 means no time has been recorded for it.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void setRefreshTime(Context context, String key, long time) {
        // apply writes to disk asynchronously, but a get right after it already sees the new
        // value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(key, time).apply();
    }
}
