/*
 * Hands a push that must be downloaded by another installed app to that app through an ordered
 * broadcast, then waits for a reply. AppReceiver collects the result, and a delayed handler
 * message 13 covers the case where no reply ever comes. init must run before any other call,
 * because every path uses the context, handler and callbacks it stores. A failure either here or
 * in the receiving app schedules handler message 12 two minutes later, so the download can be
 * retried.
 */
package com.lb.lbpushsdk.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lb.lbpushcommon.PushInfo;
import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushsdk.NotificationController;

public class AppDownloadManager {

	private Context context = null;

	NotificationController sdkCallback = null;
	DownloadStatusListener statusListener = null;

	Handler handler;

	/**
	 * Static so that AppReceiver can report which push failed; it is reset to -1 once that report
	 * is made.
	 */
	static long lastPushId = -1;
	/**
	 * Holds the broadcast target package, or the media app name when the push's media type is 1;
	 * AppReceiver reads it.
	 */
	static String appName;

	public void init(Context context, NotificationController callback,
			Handler pushHandler, DownloadStatusListener listener) {
		this.context = context;
		sdkCallback = callback;
		statusListener = listener;
		handler = pushHandler;
	}

	public boolean startAppDownload(PushInfo info) {
		PushUtils.log("AppDownloadManager",
				"startAppDownload pushinfo=" + info);
		boolean success = true;
		String strJson = info.getAppJson();
		// With no app JSON there is nothing to hand over, so no broadcast is sent; a retry is
		// scheduled in 2 × 60 × 1000 = 120000 ms and false is returned.
		if (null == strJson || strJson.length() <= 0) {

			Message msg = Message.obtain();
			msg.what = 12;
			handler.sendMessageDelayed(msg, 2 * 60 * 1000);
			success = false;

		} else {

			sendDownloadIntent(info, strJson);

		}

		return success;
	}

	public void updateAppDownloadStatus(String strApp, long nPushid,
			boolean success) {
		// A result arrived, so the pending 10-minute timeout for this download is cancelled.
		handler.removeMessages(13);
		sdkCallback.onDownloadFinished(strApp, nPushid, success);

		Log.i("AppDownloadManager", "updateAppDownloadStatus strApp=" + strApp
				+ ",pushid=" + nPushid + ",status=" + success);
		// On failure, message 12 is posted after 120 seconds, the same delay used for an empty
		// JSON.
		if (!success) {
			Message msg = Message.obtain();
			msg.what = 12;
			handler.sendMessageDelayed(msg, 120 * 1000);

		}
	}

	/**
	 * The package name doubles as the intent action and as the explicit target package, so only
	 * that one app can receive the broadcast.
	 */
	private void sendDownloadIntent(PushInfo info, String strJson) {
		Intent intent = new Intent();
		String strPkgName = PushUtils.getDownloadPackageName(info);
		intent.setAction(strPkgName);
		intent.setPackage(strPkgName);
		Log.i("AppDownloadManager", "send to download pkg name="
				+ PushUtils.getDownloadPackageName(info));
		appName = strPkgName;
		lastPushId = info.getPushId();
		intent.putExtra("push_json", strJson);

		// For media type 1 the name sent in DOWNLOADMEDIA and stored for AppReceiver is the media
		// app name rather than the target package.
		if (info.getMediaType() == 1) {
			appName = PushUtils.getMediaAppName(context);
		}

		intent.putExtra("DOWNLOADMEDIA", appName);
		intent.putExtra("pushid", info.getPushId());
		// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach a target app that is in the
		// stopped state.
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		// The initial result data is "", so AppReceiver still sees an empty string if no receiver
		// in the target app sets a result.
		context.sendOrderedBroadcast(intent, null, new AppReceiver(this), null,
				0, "", null);

		// timeout message in case the receiving app never answers
		Message msg = Message.obtain();
		msg.what = 13;
		Bundle data = new Bundle();
		data.putLong("pushid", info.getPushId());
		data.putString("appname", appName);
		msg.setData(data);
		// 10 × 60 × 1000 = 600000 ms, that is ten minutes before message 13 fires, carrying the
		// push id and app name.
		handler.sendMessageDelayed(msg, 10 * 60 * 1000);

	}
}
