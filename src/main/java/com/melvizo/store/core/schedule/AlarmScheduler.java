/*
 * Schedules and cancels a daily wake-up alarm that starts AppCenterService with request type 4.
 * start and stop each build the same PendingIntent, and stop relies on that match to cancel what
 * start registered.
 */
package com.melvizo.store.core.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melvizo.store.core.service.AppCenterService;

/**
 * A daily alarm that asks AppCenterService for the store's self-update check (request type 4).
 */
public class AlarmScheduler {
    private static AlarmScheduler instance;
    private final Context context;

    private AlarmScheduler(Context context) {
        this.context = context;
    }

    public static synchronized AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so this process-long
            // singleton holds no activity.
            instance = new AlarmScheduler(context.getApplicationContext());
        }
        return instance;
    }

    public void start() {
        // The first run is one day from now, not right away. The inexact alarm lets the system
        // batch it, so it may fire later than a full day. Calling start again replaces the earlier
        // alarm because the PendingIntent matches.
        alarmManager().setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, selfUpdate());
    }

    public void stop() {
        alarmManager().cancel(selfUpdate());
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent selfUpdate() {
        Intent intent = new Intent(context, AppCenterService.class).putExtra("key_request_type", 4);
        // Request code 4 and an intent for the same service make every call yield the same
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras. FLAG_IMMUTABLE exists only
        // from API 23, so older versions add no flag.
        return PendingIntent.getService(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
    }
}
