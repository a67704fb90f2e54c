/*
 * Sends debug and error lines to Android's Log through one shared instance, used as Console.log.d
 * or Console.log.e.
 */
package com.obvitix.advert.sdk.util;

import android.util.Log;

/**
 * The SDK's log.
 */
public final class Console {
    public static final Console log = new Console();

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
