package com.melvizo.store.core.selfupdate;

import android.content.Context;

public class SelfUpdateManager {
	Context context;
	private SelfUpdateManager$AlarmReceiver alarmReceiver;
	static volatile boolean isUpdating;

	public void stopListening() {
		context.unregisterReceiver(alarmReceiver);
	}
}
