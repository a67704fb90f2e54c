/*
 * Sends Logger calls to android.util.Log: verbose, debug and error map to their levels, and log
 * maps to INFO. All of them reach log(priority, tag, msg, tr), which drops the message when
 * logging is disabled or the priority is below level. It then picks the Log method that matches
 * the priority.
 */
package com.system.common.service.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

public class AndroidLogger implements Logger {

    boolean enabled = true;
    /**
     * Lowest priority that gets written; VERBOSE lets all the standard priorities through.
     */
    int level = Log.VERBOSE;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLoggable(int logPriority) {
        // Example: with level at Log.VERBOSE (2), Log.DEBUG (3) passes because 3 >= 2.
        return logPriority >= level;
    }

    @Override
    public void verbose(String tag, String msg) {
        this.log(Log.VERBOSE, tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        this.log(Log.ERROR,tag,msg);
    }

    @Override
    public void debug(String tag, String msg) {
        this.log(Log.DEBUG, tag, msg);
    }

    @Override
    public void log(String tag, String msg) {
        this.log(Log.INFO, tag, msg);
    }

    public void log(int priority, String tag, String msg) {
        this.log(priority, tag, msg, null);
    }

    public void log(int priority, String tag, String msg, Throwable tr) {
        if (isEnabled() && isLoggable(priority)) {
            // A priority not listed in this switch is dropped silently, even when it passes
            // isLoggable.
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(tag, msg, tr);
                    break;
                case Log.DEBUG:
                    Log.d(tag, msg, tr);
                    break;
                case Log.INFO:
                    Log.i(tag, msg, tr);
                    break;
                case Log.WARN:
                    Log.w(tag, msg, tr);
                    break;
                case Log.ERROR:
                    Log.e(tag, msg, tr);
                    break;
                case 8:
                    // Priority 8 goes to Log.wtf when the SDK string parses above 8, and to Log.e
                    // otherwise.
                    if (Integer.valueOf(Build.VERSION.SDK) > 8) {
                        wtf(tag, msg, tr);
                    } else
                        Log.e(tag, msg, tr);
                    break;
            }
        }
    }

    /**
     * The annotation covers only this call, which log reaches only after the SDK check.
     */
    @TargetApi(8)
    private void wtf(String tag, String msg, Throwable tr) {
        Log.wtf(tag, msg, tr);
    }

}
