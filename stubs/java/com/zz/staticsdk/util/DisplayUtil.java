/*
 * Stand-in for DisplayUtil of the third-party "zz staticsdk" library (not served by any registry):
 * the screen metrics the home screen uses, read from the system's display metrics.
 */
package com.zz.staticsdk.util;

import android.content.res.Resources;

public class DisplayUtil {
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
