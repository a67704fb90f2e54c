/*
 * Handles the config broadcast. It clears the shared alarm switch, then fetches the config now if
 * the network is up, or re-arms the alarm to try later.
 */
package com.lb.lbpushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lb.lbpushcommon.PushUtils;

class ConfigReceiver extends BroadcastReceiver {
	final PushNotifyService service;

	ConfigReceiver(final PushNotifyService pushnotifyservice) {
		service = pushnotifyservice;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		PushUtils.log("PushNotifyService",   "ConfigReceiver action="+intent.getAction());
		if (intent.getAction().equals("com.lb.lbpush.CONFIG")) {
			PushNotifyService.alarmSwitch = false;
			if (PushUtils.isNetworkAvailable(context)) {
				// Resetting the counter restarts ConfigFetchTask's backoff from its shortest delay
				// for this fresh fetch.
				PushNotifyService.requestCount = 0;
				service.requestConfig();
			} else {
				service.setAlarmTime();
			}
		}
	}
}
