/*
 * Owns the self-update check: startUpdate runs the first try off the main thread, and the
 * registered AlarmReceiver carries later retries.
 */
package com.melvizo.store.core.selfupdate;

import android.content.Context;
import android.content.IntentFilter;

import com.melvizo.concurrent.AsyncRunner;

public class SelfUpdateManager {
	Context context;
	private SelfUpdateManager$AlarmReceiver alarmReceiver;
	/**
	 * Static and volatile so every instance and worker thread sees one in-progress flag. It is set
	 * only in startUpdate and cleared only by scheduleRetry.
	 */
	static volatile boolean isUpdating;

	/**
	 * Listens for the retry alarms of the self-update check.
	 */
	public SelfUpdateManager(Context context) {
		this.context = context;
		alarmReceiver = new SelfUpdateManager$AlarmReceiver();
		alarmReceiver.manager = this;
		context.registerReceiver(alarmReceiver, new IntentFilter("com.zz.store.intent.action.ALARM_SELFUPDATE"));
	}

	/**
	 * Runs the check's first try, unless a check is still under way.
	 */
	public void startUpdate() {
		if (!isUpdating) {
			isUpdating = true;
			AsyncRunner.execute(new SelfUpdateRunnable(alarmReceiver, 1));
		}
	}

	/**
	 * After this, retry alarm broadcasts are no longer delivered to the receiver.
	 */
	public void stopListening() {
		context.unregisterReceiver(alarmReceiver);
	}
}
