/*
 * Receives the result of an in-process download, forwards it to DownloadTask, and moves the
 * controller's state forward. On success the next queued push starts downloading at once.
 */
package com.lb.lbpushsdk.download;

import com.lb.lbpushcommon.PushInfo;
import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushcommon.download.DownloadDoneListener;

class DownloadDoneCallback implements DownloadDoneListener {

	final PushDownloadController owner;

	DownloadDoneCallback(PushDownloadController owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadDone(String strApp, long push_id, PushInfo pushInfo, int status) {
		PushUtils.log("PushDownloadController", "onDownloadDone pushid="
				+ push_id + ",strApp=" + strApp + ",status=" + status);
		PushDownloadController.lastPushId = -1;
		owner.downloader.onDownloadDone(strApp, push_id, pushInfo, status);
		// Status 0 means success, which sets state 3 and continues the queue. Any other status
		// sets state 5, and startDownload then refuses to run until resetDownloadStatus is called.
		if (status == 0) {

			owner.downloadStatus = 3;
			owner.startDownload();
		} else {
			owner.downloadStatus = 5;

		}
	}

}
