/*
 * Receiver for screen and notification-click broadcasts sent to the push service. Screen off sets
 * the shared screenOff flag that holds back play-mode-1 pushes. Screen on clears it and shows the
 * foreground app's pushes so those held pushes can appear. Click actions record the media click,
 * report the click and open the notification. The playvideo action reports the click and launches
 * a component named in the extras.
 */
package com.lb.lbpushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lb.lbpushcommon.PushUtils;

class ScreenReceiver extends BroadcastReceiver {
	final PushNotifyService service;

	ScreenReceiver(final PushNotifyService pushnotifyservice) {
		service = pushnotifyservice;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		PushUtils.log("PushNotifyService", "screenReceiver action="+intent.getAction());
		// Extras may be null; every click branch checks this and then does nothing.
		final Bundle bundle = intent.getExtras();
		if (intent.getAction().equals("android.intent.action.SCREEN_OFF"))
			PushNotifyService.screenOff = true;
		else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
			PushNotifyService.screenOff = false;
			PushUtils.log("PushNotifyService",
					(new StringBuilder()).append("token=")
							.append(PushUtils.getRegistrationToken(service.getApplicationContext()))
							.toString());
			// Showing the foreground app's pushes here releases pushes that PendingNotifyRunnable
			// skipped while the screen was off.
			service.showPushes(PushUtils.getCurrentPackage(service.context),-1);
		} else if (intent.getAction().equals("com.lb.lbpush.intent.ORDINARY") || intent.getAction().equals("com.lb.lbpush.intent.BUTTON") ||
				intent.getAction().equals("com.lb.lbpush.intent.NOTI")) {
			if (bundle != null){
				// Missing "pushid" or "notiid" extras read as 0 from Bundle.getLong.
				long pushId = bundle.getLong("pushid");
				String mediaurl = bundle.getString("mediaurl");
				service.notifier.recordMediaClick(pushId, mediaurl); 
				PushUtils.log("PushNotifyService", "send AMS click noti");
				PushUtils.reportClick(service, bundle.getLong("pushid"), bundle.getLong("notiid"));
				service.notifier.openNotification(service, bundle);
			}
		}else if (intent.getAction().equals("com.lb.lbpush.APPPUSH")) {
			if (bundle != null){
				long pushId = bundle.getLong("pushid");
				String mediaurl = bundle.getString("mediaurl");
				service.notifier.recordMediaClick(pushId, mediaurl); 
				PushUtils.reportClick(service, bundle.getLong("pushid"), bundle.getLong("notiid"));
				service.notifier.openNotification(service, bundle);
			}
			PushUtils.log("PushNotifyService", "send AMS click APP noti");
		}else if (intent.getAction().equals("com.lb.lbpush.playvideo")) {
			if (bundle != null){
				PushUtils.log("PushNotifyService", "send AMS click noti");
				PushUtils.reportClick(service, bundle.getLong("pushid"), bundle.getLong("notiid"));
				// The component's package, class and JSON parameter come from the extras, and
				// isSdk is passed through unchanged.
				String appname = bundle.getString("compkgname");
	            String clsName = bundle.getString("comclsname");
	            String param = bundle.getString("push_json");
				service.notifier.launchComponent(appname, clsName, param, PushNotifyService.isSdk);
			}
		}

	}
}
