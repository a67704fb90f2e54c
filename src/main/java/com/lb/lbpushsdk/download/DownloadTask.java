/*
 * Runs in-process downloads of push content one at a time on a single background thread. Before
 * each submit it first prunes the lbpush folder in external storage. DownloadRunnable reports its
 * result to the DownloadDoneListener given to init. In this package that listener calls
 * onDownloadDone here, which counts the download, notifies the NotificationController and posts
 * handler message 9 on success, or message 12 two minutes later on failure. init must run before
 * startDownload.
 */
package com.lb.lbpushsdk.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lb.lbpushcommon.PushInfo;
import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushcommon.storage.CacheManager;
import com.lb.lbpushcommon.download.DownloadDoneListener;
import com.lb.lbpushcommon.download.DownloadRunnable;
import com.lb.lbpushsdk.NotificationController;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTask {

	private Context context = null;
	CacheManager cacheManager = null;
	private NotificationController sdkCallback;

	private Handler handler;

	private DownloadDoneListener doneCallback;

	/**
	 * Created on first submit; stopExecutor shuts it down and sets it to null, so the next submit
	 * starts a fresh single-thread executor.
	 */
	private ExecutorService executor = null;

	public void init(Context appContext, NotificationController callback,
			Handler pushHandler, DownloadDoneListener downloadDoneCallback) {

		context = appContext;
		handler = pushHandler;
		sdkCallback = callback;
		doneCallback = downloadDoneCallback;

	}

	public void startDownload(PushInfo nextInfo) {
		// Cleanup runs on the caller's thread, before each submit.
		cleanExpiredFiles();
		submitDownloadTask(nextInfo);
	}

	public void stopExecutor() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}

	// removes cached files older than seven days, except templates
	private void cleanExpiredFiles() {

		// getExternalFilesDir returns null when external storage is unavailable; cleanup is then
		// skipped and the download is still submitted.
		File parentFile = context.getExternalFilesDir("lbpush");
		if (parentFile != null) {
			boolean hasCleared = false;
			File[] files;

			PushUtils.log("LBDownloadManager",
					"parentFile=" + parentFile.getPath());

			if (cacheManager == null) {

				cacheManager = CacheManager.getInstance();
			}

			files = parentFile.listFiles();

			long currentTime = System.currentTimeMillis();

			for (int i = 0; files != null && i < files.length; i++) {
				PushUtils.log("LBDownloadManager", "files.length=" + files.length);
				File f = files[i];
				PushUtils.log("LBDownloadManager", "currentTime - file.lastModified()="
						+ (currentTime - f.lastModified()));
				PushUtils.log("LBDownloadManager",
						" expire time=604800000,file path=" + f.getAbsolutePath());
				// 604800000 ms is 7 × 24 × 3600 × 1000, which is seven days. A file last modified
				// eight days ago is deleted unless its absolute path contains "template".
				if (currentTime - f.lastModified() > 604800000L
						&& !f.getAbsolutePath().contains("template")) {
					PushUtils.log("LBDownloadManager", "file path="
							+ f.getAbsolutePath());
					cacheManager.deleteFile(f);
					hasCleared = true;
				}
			}

			// The cache index is flushed once after the loop, and only if at least one file was
			// deleted.
			if (hasCleared) {
				cacheManager.flush();
			}
		}
	}

	private void submitDownloadTask(PushInfo nextInfo) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		Log.i("LBDownloadManager",
				"pushinfo.getCacheByApp=" + nextInfo.getCacheByApp());
		// The application context is passed so that the background task does not hold the context
		// given to init.
		executor.execute(new DownloadRunnable(context.getApplicationContext(), nextInfo,
				nextInfo.getCacheByApp(), doneCallback));
	}

	/**
	 * Status 0 is success; any other value is handled as a failure.
	 */
	public void onDownloadDone(String strApp, long push_id, PushInfo pushInfo,
			int status) {
		if (status == 0) {
			// The success count is kept on the PushInfo itself before it is passed to the
			// NotificationController.
			pushInfo.setDownloadCount(pushInfo.getDownloadCount() + 1L);
			sdkCallback.onDownloadFinished(strApp, push_id, pushInfo, true);

			Message msg = Message.obtain();
			msg.what = 9;
			Bundle data = new Bundle();
			data.putString("appname", strApp);
			data.putLong("pushid", push_id);
			data.putInt("status", status);
			msg.setData(data);
			// The handler is only set if the controller's setHandler ran before this task was
			// created, so posting is skipped when it is null.
			if (null != handler) {
				handler.sendMessage(msg);
			}
		} else {

			Log.w("LBDownloadManager",
					"downlad failed try cnt=" + pushInfo.getDownloadCount());

			sdkCallback.onDownloadFinished(strApp, push_id, pushInfo, false);

			Message msg = Message.obtain();
			msg.what = 12;
			if (null != handler) {
				handler.sendMessageDelayed(msg, 120 * 1000);
			}
		}
	}
}
