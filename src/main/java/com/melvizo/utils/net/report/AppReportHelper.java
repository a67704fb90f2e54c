/*
 * Keeps the application context in a static field for this package.
 */
package com.melvizo.utils.net.report;

import android.content.Context;

/**
 * Holds the application context that the report senders work with.
 */
public class AppReportHelper {

    static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
