/*
 * Stand-in for StringCipher of the third-party "rms" SDK (not served by any registry): keeps the
 * key and salt it is set up with, and decodes nothing.
 */
package com.rms.rmssdk;

import android.content.Context;

public class StringCipher {
    public static String key;
    public static String salt;

    public static void init(Context context, String key, String salt) {
        StringCipher.key = key;
        StringCipher.salt = salt;
    }
}
