/*
 * Handles the update-reminder alarm broadcast. When the alarm fires during the 19:00–21:59 window
 * and the update manager screen is not in front, it starts a background thread that decides
 * whether to post the reminder notification. Every path that ends a round without starting that
 * thread clears the manager's alarmScheduled flag itself, so scheduleAutoCheck can arm the next
 * alarm. The started UpdateCheckRunnable clears the flag when it finishes.
 */
package com.melvizo.store.core.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.core.main.manager.update.AppUpdateManagerActivity;

public class AppCenterNotificationCheckUpdateManager$AutoCheckAlarmReceiver extends BroadcastReceiver {
	/**
	 * Owning manager; this receiver and its runnable read its context and write its alarmScheduled
	 * flag.
	 */
	final AppCenterNotificationCheckUpdateManager manager;

	public AppCenterNotificationCheckUpdateManager$AutoCheckAlarmReceiver(
			AppCenterNotificationCheckUpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.zz.store.intent.action.ALARM_NOTIFICATION_UPDATE".equals(action)) {
			if (!AppCenterNotificationCheckUpdateManager.isInNightWindow()) {
				// outside the evening window, skip this round
				manager.alarmScheduled = false;
				return;
			}
			String foregroundActivityClass = AppUtils.getForegroundActivityClass(manager.context);
			// With the update list already in front, the reminder is skipped but the time is still
			// stamped with type -1, so shouldShowNotification applies the same 8-hour wait as
			// after a posted reminder.
			if (AppUpdateManagerActivity.class.getName().equals(foregroundActivityClass)) {
				AppCenterNotificationCheckUpdateManager
						.recordClickWithoutType(manager.context);
				manager.alarmScheduled = false;
				return;
			}
			startBackgroundCheck();
		}
	}

	private void startBackgroundCheck() {
		// Runs the check on a new thread rather than inside onReceive, which runs on the main
		// thread for a receiver registered without a handler.
		new Thread(new UpdateCheckRunnable(this)).start();
	}
}
