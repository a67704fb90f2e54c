/*
 * One shared executor for all result callbacks. Because it is single-threaded, a slow callback
 * delays every callback queued behind it.
 */
package com.system.common.service.http.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the result callbacks of all requests, one at a time, on one background thread.
 */
public class Dispatcher {
    private static final Dispatcher instance = new Dispatcher();
    private final Executor executor = Executors.newSingleThreadExecutor();

    public static Dispatcher getInstance() {
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * Tasks run in the order they are submitted.
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
