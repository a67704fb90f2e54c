/*
 * Final result receiver of the ordered download broadcast. An empty result is treated as a
 * download that never started: it is reported as failed, and the controller is told to retry.
 */
package com.lb.lbpushsdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lb.lbpushcommon.PushUtils;

class AppReceiver extends BroadcastReceiver {

	final AppDownloadManager owner;

	AppReceiver(AppDownloadManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Holds whatever result data the last receiver in the ordered chain set; it starts out as
		// the empty string passed by the sender.
		String strPushid = getResultData();
		PushUtils.log("AppDownloadManager", "AppReceiver action="
				+ intent.getAction() + ",strPushid=" + strPushid);
		// no receiver filled in the result: the download did not start
		if (null == strPushid || strPushid.isEmpty()) {

			// Cancels the timeout first so that the failure is not reported a second time when
			// message 13 fires.
			owner.handler.removeMessages(13);
			owner.sdkCallback.onDownloadFinished(AppDownloadManager.appName,
					AppDownloadManager.lastPushId, false);
			AppDownloadManager.lastPushId = -1;
			// Status 1 makes DownloadStatusCallback set the controller state to 4 and schedule a
			// retry.
			owner.statusListener.onDownloadStatus(1);
			PushUtils.log("AppDownloadManager", "onDownloadStatus");
		}
	}
}
