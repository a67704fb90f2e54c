/*
 * Registers two repeating alarms that start the given service with an action naming the job to
 * run: one every 8 hours, and one once a day. Each alarm first fires one interval from now.
 */
package com.system.common.service.info;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Arms the service's two repeating alarms: the sync alarm and the image cache clean-up.
 */
public class AdAlarmHelper {
    public static final String ACTION_AD_ALARM_SYNC = "com.system.common.service.ACTION_AD_ALARM_SYNC";
    public static final String ACTION_AD_ALARM_CLEAN = "com.system.common.service.ACTION_AD_ALARM_CLEAN";
    private static final long SYNC_INTERVAL = 8 * AlarmManager.INTERVAL_HOUR;

    private final Context context;

    public AdAlarmHelper(Context context) {
        this.context = context;
    }

    public void scheduleAlarm(Class<?> service) {
        schedule(service, ACTION_AD_ALARM_SYNC, SYNC_INTERVAL);
        schedule(service, ACTION_AD_ALARM_CLEAN, AlarmManager.INTERVAL_DAY);
    }

    private void schedule(Class<?> service, String action, long interval) {
        Intent intent = new Intent(context, service).setAction(action);
        // Both intents use request code 0, but their actions differ, so they yield separate
        // pending intents. FLAG_UPDATE_CURRENT reuses an existing one, so calling scheduleAlarm
        // again replaces the earlier alarms instead of adding new ones.
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device. Inexact repeating lets the
        // system batch the alarm, so runs can drift from the exact interval.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, operation);
    }
}
