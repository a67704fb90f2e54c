/*
 * Client-side entry point of the push SDK. init binds to PushNotifyService in the caller's own
 * package, and PushServiceConnection then registers a PushNotificationListener with it. Pushes
 * delivered through that listener reach handlePush, which parses the JSON and, depending on the
 * show-type bits, hands it to a PushNotifier, shows it, or does both. init must succeed first: it
 * sets the context used by PushNotifier and by showNotification. startMessageService and
 * notifyNetworkChanged start MessageReceivingService directly.
 */
package com.lb.lbpushsdk.sdkinterface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.lb.aidl.IPushNotifyCallback;
import com.lb.aidl.IPushNotifyService;
import com.lb.lbpushcommon.PushInfo;
import com.lb.lbpushcommon.PushNotifier;
import com.lb.lbpushcommon.PushUtils;

public class PushSdkClient {

	private Context context;

	/**
	 * Overwritten on every handlePush call; it holds the most recently parsed push, or null if
	 * parsing failed.
	 */
	private PushInfo pushInfo;
	private PushNotifier notifier = null;
	private NotificationCallback callback;

	IPushNotifyService remoteService;
	String packageName;

	IPushNotifyCallback pushCallback = new PushNotificationListener(this);

	ServiceConnection connection = new PushServiceConnection(this);

	/**
	 * Package-private so that PushSdkHolder can build the single instance.
	 */
	PushSdkClient() {
	}

	public static PushSdkClient getInstance() {
		return PushSdkHolder.instance;
	}

	/**
	 * Does nothing when there is no network or push is forbidden. keepService adds the
	 * "keepservice" action and extra.
	 */
	public void startMessageService(Context context, boolean keepService) {
		if (!PushUtils.isNetworkAvailable(context)) {
			return;
		}

		if (!PushUtils.isPushForbidden(context)) {
			Intent intent = new Intent();

			ComponentName com = new ComponentName(context.getPackageName(),
					"com.lb.lbpushsdk.MessageReceivingService");
			intent.setComponent(com);
			if (keepService) {
				intent.setAction("keepservice");
				intent.putExtra("keepservice", true);
			}
			context.startService(intent);
		}
	}

	/**
	 * Starts the same service with the extra networkchange=on so that it can react to the network
	 * coming back.
	 */
	public void notifyNetworkChanged(Context context) {
		if (!PushUtils.isNetworkAvailable(context)) {
			return;
		}

		if (!PushUtils.isPushForbidden(context)) {
			Intent intent = new Intent();
			ComponentName com = new ComponentName(context.getPackageName(),
					"com.lb.lbpushsdk.MessageReceivingService");
			intent.setComponent(com);
			intent.putExtra("networkchange", "on");
			context.startService(intent);
		}

	}

	public void handlePush(int showType, String strJson, int nPushType) {

		pushInfo = PushUtils.parsePushInfo(strJson);
		if (null != pushInfo) {
			PushInfo info = pushInfo;
			if (notifier == null) {
				notifier = new PushNotifier(context);
			}
			// Bit 0x01 means notify the SDK and bit 0x02 means show a notification. For example,
			// showType 1 only notifies, 2 only shows, 3 does both, and 0 does nothing.
			if ((showType & 0x01) != 0 && (showType & 0x02) == 0) {
				// 只通知SDK
				notifier.notifyPush(info);
			}
			if ((showType & 0x01) == 0 && (showType & 0x02) != 0) {
				// 只显示到通知栏
				showNotification(info, strJson);
			}

			if ((showType & 0x01) != 0 && (showType & 0x02) != 0) {
				// 两者都显示
				notifier.notifyPush(info);
				showNotification(info, strJson);

			}

		}
	}

	private void showNotification(PushInfo info, String strJson) {
		// Types 1 to 7 send a "D" report with 2, but only type 1 is passed to the callback; every
		// other type is only logged.
		if (info.getNotification().getType() >= 1 && info.getNotification().getType() <= 7) {
			PushUtils.log("PushSdk", "send AMS show app");
			PushUtils.sendReport(context, info, "D", 2);
		}

		switch (info.getNotification().getType()) {
		case 1:
			if (null != callback) {
				callback.onShowNotification(context, info.getNotification().getContent());
			}
			break;
		default:
			PushUtils.log("PushSdk", "notification type no found ...");
			break;
		}
	}

	public void init(Context appContext, NotificationCallback pushCallback) {
		// When there is no network or push is forbidden, init returns without setting the context
		// or binding.
		if (!PushUtils.isNetworkAvailable(appContext)) {
			return;
		}

		if (!PushUtils.isPushForbidden(appContext)) {
			context = appContext.getApplicationContext();
			packageName = appContext.getPackageName();
			this.callback = pushCallback;
			bindPushService(appContext.getPackageName());
		}
	}

	/**
	 * Unbinds only if the service actually connected; the context is cleared in every case.
	 */
	public void release() {
		if (null != context && remoteService != null) {
			context.unbindService(connection);
			
		}
		context = null;
	}

	private void bindPushService(String strPkg) {
		Intent intent = new Intent();

		ComponentName com = new ComponentName(strPkg,
				"com.lb.lbpushsdk.PushNotifyService");
		intent.setComponent(com);
		// BIND_AUTO_CREATE creates the service if it is not already running.
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Uses the context passed in rather than the one from init, so it works even if init never
	 * ran, but the PushNotifier it creates is cached for later calls.
	 */
	public void handleNotifyJson(Context appContext, String data) {
		if (notifier == null) {
			notifier = new PushNotifier(appContext);
		}
		PushInfo info = PushUtils.parsePushInfo(data);
		if (null != info) {
			notifier.notifyPush(info);
		}

	}

}
