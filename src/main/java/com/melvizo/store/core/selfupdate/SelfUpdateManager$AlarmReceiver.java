/*
 * Receives the self-update retry alarm and drives the retry schedule. Each alarm starts a
 * SelfUpdateRunnable for the stored try number. scheduleRetry, called when that try ends, arms the
 * next alarm or clears SelfUpdateManager.isUpdating.
 */
package com.melvizo.store.core.selfupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvizo.concurrent.AsyncRunner;

public class SelfUpdateManager$AlarmReceiver extends BroadcastReceiver {
	/**
	 * Set by SelfUpdateManager right after construction; scheduleRetry needs its context to arm an
	 * alarm.
	 */
	SelfUpdateManager manager;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.zz.store.intent.action.ALARM_SELFUPDATE".equals(action)) {
			// Is 0 when the extra is missing; scheduleRetry treats 0 like any unknown count.
			int tryCount = intent.getIntExtra("try_count", 0);
			runCheckTask(tryCount);
		}
	}

	private void runCheckTask(int tryCount) {
		AsyncRunner.execute(new SelfUpdateRunnable(this, tryCount));
	}

	/**
	 * Only result 1 retries: tries 1 and 2 each arm an alarm 5 minutes later carrying the next try
	 * number, and try 3 gives up and clears isUpdating. Result 0 clears isUpdating. A result of 1
	 * with any other try count arms nothing and leaves the flag as it is.
	 */
	final void scheduleRetry(int tryCount, int result) {
		if (1 == result) {
			int nextRetry = 0;
			long interval = 0;
			switch (tryCount) {
			case 1: {
				nextRetry = 2;
				interval = 5 * 60 * 1000L;
				break;
			}
			case 2: {
				nextRetry = 3;
				interval = 5 * 60 * 1000L;
				break;
			}
			case 3: {
				nextRetry = 0;
				interval = 0;

				SelfUpdateManager.isUpdating = false;
				break;
			}
			default: {
				nextRetry = 0;
				interval = 0;
			}
			}
			if (interval != 0) {
				AlarmManager alarmMgr = (AlarmManager) manager.context
						.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent("com.zz.store.intent.action.ALARM_SELFUPDATE");
				intent.putExtra("try_count", nextRetry);
				// Request code 0 with FLAG_UPDATE_CURRENT makes a new retry replace any pending
				// one, carrying the new try_count extra.
				PendingIntent pi = PendingIntent.getBroadcast(
						manager.context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				alarmMgr.set(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + interval, pi);
			}
		}
		if (result == 0) {
			SelfUpdateManager.isUpdating = false;
		}
	}
}
