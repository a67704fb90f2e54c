/*
 * Runs AppCenterServiceStarter.requestUpdateCheck on the main looper. start runs it at once, each
 * run posts itself again one interval later, and stop removes the pending run.
 */
package com.melvizo.store.core.schedule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvizo.store.core.service.AppCenterServiceStarter;

/**
 * While started, requests the update-notification check every eight hours.
 */
public class UpdateScheduler implements Runnable {
    /**
     * 8 h × 60 min × 60 s × 1000 ms = 28,800,000 ms.
     */
    private static final long INTERVAL = 8 * 60 * 60 * 1000L;
    private static UpdateScheduler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by start; each run uses whichever context the latest start passed.
     */
    private Context context;

    public static synchronized UpdateScheduler getInstance() {
        if (instance == null) {
            instance = new UpdateScheduler();
        }
        return instance;
    }

    public void start(Context context) {
        this.context = context;
        // Removing the pending run first keeps a second start from leaving two loops running.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        AppCenterServiceStarter.requestUpdateCheck(context);
        handler.postDelayed(this, INTERVAL);
    }
}
