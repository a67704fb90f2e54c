/*
 * Singleton that pulls the next pending push from the NotificationController and starts its
 * download, one at a time. It uses either DownloadTask, which downloads in this process, or
 * AppDownloadManager, which hands the push to another app. downloadStatus acts as a gate that the
 * callbacks also write. Values: 1 = idle or reset, 2 = running, 3 = last download succeeded, 4 =
 * status 1 was reported, 5 = failed. init and setHandler must be called before startDownload.
 */
package com.lb.lbpushsdk.download;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lb.lbpushcommon.PushInfo;
import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushcommon.download.DownloadDoneListener;
import com.lb.lbpushsdk.NotificationController;
import com.lb.lbpushsdk.PushNotifyHandler;

public class PushDownloadController {

	private Context context = null;
	private NotificationController sdkCallback;

	DownloadTask downloader = null;
	private AppDownloadManager appDownloadManager = null;

	Handler handler;
	/**
	 * Package-private so that DownloadDoneCallback and DownloadStatusCallback can update it.
	 */
	int downloadStatus;
	private boolean isSdk = true;
	/**
	 * Id of the push currently being downloaded, or -1; it is only logged here and reset by both
	 * callbacks.
	 */
	static long lastPushId = -1;
	private DownloadDoneListener doneCallback = new DownloadDoneCallback(this);
	private DownloadStatusListener statusCallback = new DownloadStatusCallback(this);

	public static PushDownloadController getInstance() {
		return DownloadControllerHolder.instance;
	}

	public void init(Context appContext, NotificationController callback) {

		context = appContext;
		this.sdkCallback = callback;

		downloadStatus = 1;
		// isSdk is false only when running inside the com.lb.lbpushapp package; only then can
		// downloads be routed to another app.
		if (context.getPackageName().equals("com.lb.lbpushapp")) {
			isSdk = false;

		}

	}

	public void setHandler(PushNotifyHandler pushHandler) {
		handler = pushHandler;
	}

	public void startDownload() {
		// Without a network the executor is shut down and nothing starts; a later call recreates
		// the executor.
		if (!PushUtils.isNetworkAvailable(context)) {
			Log.w("PushDownloadController",
					" net work not available doesn't start download");
			if (downloader != null) {
				downloader.stopExecutor();
			}
			return;
		}

		// State 2 means a download is in progress. State 5 blocks starts until resetDownloadStatus
		// or a successful app download.
		if (downloadStatus == 2 || downloadStatus == 5) {
			Log.w("PushDownloadController",
					"now is has one push is downloading pushid=" + lastPushId
							+ ",mDownloadStatus=" + downloadStatus);

			return;
		}

		Log.i("PushDownloadController", "mIsSdk=" + isSdk);
		PushInfo nextInfo = sdkCallback.getNextPushInfo();
		if (null != nextInfo) {
			if (isSdk) {
				if (downloader == null) {
					downloader = new DownloadTask();
					downloader.init(context, sdkCallback, handler, doneCallback);
				}
				lastPushId = nextInfo.getPushId();
				downloader.startDownload(nextInfo);
				downloadStatus = 2;
			} else {
				// Downloads in this process unless the download type is 0, or the type is 1 with
				// media type 2. For example, type 1 with media type 2 goes to AppDownloadManager,
				// type 1 with media type 1 stays here, and type 2 stays here.
				if (nextInfo.getDownloadType() != 0
						&& (nextInfo.getDownloadType() != 1 || nextInfo.getMediaType() != 2)) {
					if (downloader == null) {
						downloader = new DownloadTask();
						downloader.init(context, sdkCallback, handler,
								doneCallback);
					}
					lastPushId = nextInfo.getPushId();
					downloader.startDownload(nextInfo);
					downloadStatus = 2;

				} else {
					if (appDownloadManager == null) {
						appDownloadManager = new AppDownloadManager();
						appDownloadManager.init(context, sdkCallback, handler,
								statusCallback);
					}

					// lastPushId is recorded only if the broadcast was sent.
					if (appDownloadManager.startAppDownload(nextInfo)) {
						lastPushId = nextInfo.getPushId();
					}

					// The state becomes 2 even when startAppDownload returned false, so further
					// starts wait until the state is changed again.
					downloadStatus = 2;

				}
			}

		} else {
			// With nothing left to download, the background thread is shut down.
			if (downloader != null) {
				downloader.stopExecutor();
			}
		}
	}

	public void resetDownloadStatus() {
		downloadStatus = 1;
	}

	/**
	 * Requires an earlier app-routed startDownload, since appDownloadManager is created only on
	 * that path.
	 */
	public void onAppDownloadStatus(String strApp, long nPushid,
			boolean success) {

		appDownloadManager.updateAppDownloadStatus(strApp, nPushid, success);

		// Success continues with the next queued push; failure sets state 5, which blocks further
		// starts.
		if (success) {
			downloadStatus = 3;
			startDownload();

		} else {
			downloadStatus = 5;
		}
	}

}
