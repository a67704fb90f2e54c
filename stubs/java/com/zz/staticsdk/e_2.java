/*
 * Stand-in for the statistics entry point of the third-party "zz staticsdk" library (not served by
 * any registry; its class and method names are the library's own scrambled ones): keeps each entry
 * it is given, in memory, and sends nothing.
 */
package com.zz.staticsdk;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class e_2 {
    /** The entries given, oldest first, each as its arguments in order. */
    public static final List<List<Object>> entries = new CopyOnWriteArrayList<>();
    private static final e_2 instance = new e_2();

    public static e_2 a(Context context) {
        return instance;
    }

    public void a(String id, String channel, boolean b1, boolean b2, String s, boolean b3, String value) {
        entries.add(Arrays.<Object>asList(id, channel, b1, b2, s, b3, value));
    }
}
