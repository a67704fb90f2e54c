/*
 * Singleton, created when the class loads, whose execute method does nothing; its time and
 * executor fields are always null.
 */
package com.melvizo.store.common.log;

import android.text.format.Time;

import java.util.concurrent.ExecutorService;

public class AppExecutor {
    private final Time time = null;
    private final ExecutorService executor = null;
    private static AppExecutor instance = new AppExecutor();

    private AppExecutor() {
    }

    public static AppExecutor getInstance() {
        return instance;
    }

    // No-op.
    public void execute(String tag, String msg) {

    }
}
