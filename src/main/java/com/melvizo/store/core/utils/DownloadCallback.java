/*
 * Turns download events into UI for the shared UpdateManager. Progress reports drive the ongoing
 * notification with id 1. Completion opens the install dialog and unregisters the network
 * receiver. Failure either restarts the download or shows a toast and unbinds from the upgrade
 * service. All state lives in fields of the manager passed in, and other listeners read and write
 * those same fields.
 */
package com.melvizo.store.core.utils;

import android.app.Notification;
import android.os.Message;
import android.util.Log;

import com.obvitix.ua.client.DownloadListener;
import com.obvitix.ua.entity.DownloadState;
import com.xender.melvizo.R;

/**
 * @description implent the callback method of downloading
 * 
 */
class DownloadCallback implements DownloadListener {
	public DownloadCallback(UpdateManager updateManager) {
		this.manager = updateManager;
	}

	UpdateManager manager;

	@Override
	public void onUpdate(DownloadState state) {// upgrade the status of download， you
										// can update the progress of download on
										// the notification bar
		manager.downloadStatus = state.getStatus();
		// Any status other than 5 refreshes the progress; with status 5 the status is only
		// recorded.
		if (manager.downloadStatus != 5) {
			// The fraction is scaled and truncated, so a progress of 0.457 becomes 45.
			int progress = (int) (state.getProgress() * 100);
			Log.i("zl", "progress-->" + progress + ",downloadStatus--->" + manager.downloadStatus);
			if (manager.notificationBuilder == null) {
				manager.showProgressNotification(progress);
			}
			manager.notificationBuilder.setContentInfo(progress + "%");
			manager.notificationBuilder.setProgress(100, progress, false);

			// At 100 the notification is removed; below that it is reposted only while the status
			// is 2 and the notification is not hidden.
			if (progress >= 100) {
				UpdateManager.notificationManager.cancel(1);
			} else if (manager.downloadStatus == 2 && !manager.isNotificationHidden) {
				Notification notification = manager.notificationBuilder.build();
				UpdateManager.notificationManager.notify(1, notification);
			}
		}
	}

	@Override
	public void onFinish(DownloadState state) {
		// Skips while an install dialog is visible, so repeated finish events open only one
		// dialog.
		if (manager.installDialog == null
				|| (manager.installDialog != null && !manager.installDialog
						.isShowing())) {
			manager.showInstallDialog();
			if(manager.networkReceiver!=null){
				try{
					// Android throws IllegalArgumentException for a receiver that is not
					// registered, and that exception is ignored here.
					manager.activity.unregisterReceiver(manager.networkReceiver);
				}catch(IllegalArgumentException e){
					
				}
			}
		}
	}

	@Override
	public void onFail(DownloadState state) {
		manager.isOnError=true;
		Log.i("zl", "onError-->" + manager.isWifiPending);
		// NetworkChangeReceiver sets isWifiPending when Wi-Fi appears while the status is 2; in
		// that case the same info is downloaded again instead of giving up.
		if (manager.isWifiPending) {
			manager.downloader.download(manager.upgradeInfo,
					manager.downloadCallback);
		} else {
			UpdateManager.notificationManager.cancel(1);
			if (manager.activity != null) {

				manager.showToast(manager.activity
						.getString(R.string.download_failed));
				Message message = new Message();
				message.what = 1;
				// A message with what 1 makes UpdateHandler cancel the toast half a second later.
				manager.handler.sendMessageDelayed(message, 500L);
			}
			if (manager.connection != null) {
				manager.upgradeApi.unbindUpgradeService(manager.connection);
				manager.connection = null;
				manager.activity = null;
			}
		}
	}
}
