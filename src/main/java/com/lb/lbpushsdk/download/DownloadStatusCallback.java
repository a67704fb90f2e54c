/*
 * Turns a status reported for a download handed to another app into a controller state, then
 * schedules handler message 12 for a retry in 120 seconds.
 */
package com.lb.lbpushsdk.download;

import android.os.Message;
import android.util.Log;

class DownloadStatusCallback implements DownloadStatusListener {

	final PushDownloadController owner;

	DownloadStatusCallback(PushDownloadController owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadStatus(int nDownloadStatus) {
		PushDownloadController.lastPushId = -1;
		Log.i("PushDownloadController", "onDownloadStatus status ="
				+ nDownloadStatus);
		// Status 2 maps to state 5, which blocks further starts, and status 1 maps to state 4; any
		// other value leaves the state unchanged.
		if (nDownloadStatus == 2) {
			owner.downloadStatus = 5;
		} else if (nDownloadStatus == 1) {
			owner.downloadStatus = 4;
		}
		Log.i("PushDownloadController", "onDownloadStatus mDownloadStatus ="
				+ owner.downloadStatus);
		Message msg = Message.obtain();
		msg.what = 12;
		owner.handler.sendMessageDelayed(msg, 120 * 1000);
	}

}
