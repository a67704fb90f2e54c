/*
 * Reacts to connectivity broadcasts during an update. On an available network it may restart the
 * download, subject to a five-second spacing and a retry cap, and it records in the is_wifi_exit
 * preference whether Wi-Fi was seen. It also sets isWifiPending, or on mobile data it stops a
 * failed download and asks the user again. When the network is lost after the retry cap, it stops
 * the download and reports failure. Every decision reads and writes the shared UpdateManager.
 */
package com.melvizo.store.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.xender.melvizo.R;

class NetworkChangeReceiver extends BroadcastReceiver {

	UpdateManager manager;

	public NetworkChangeReceiver(UpdateManager updateManager) {
		this.manager = updateManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// A failed download gives the update up and clears activity; the receiver stays.
			if (manager.activity == null) {
				return;
			}
			// Uses time since boot, so changes to the wall clock do not affect the spacing check.
			long currentChangeTime = SystemClock.elapsedRealtime();
			manager.connectivityManager = (ConnectivityManager) manager.activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			manager.networkInfo = manager.connectivityManager.getActiveNetworkInfo();
			if (manager.networkInfo != null && manager.networkInfo.isAvailable()) {
				Log.i("zl", "type-->" + manager.networkInfo.getType() + ",downloadStatus-->"
								+ manager.downloadStatus);
				if (manager.downloadStatus != 2
						&& manager.downloadStatus != 4) {
					// Example: changes at 10 s and then 12 s are 2000 ms apart, too close, so
					// there is no retry, yet lastCheckTime still moves to 12 s. With retryCount
					// starting at 0, restarts happen at counts 0 through 5, six in all.
					if (currentChangeTime - manager.lastCheckTime > 5 * 1000
							&& manager.retryCount <= 5) {
						manager.downloader.download(manager.upgradeInfo,
								manager.downloadCallback);
						manager.retryCount++;
					}
					manager.lastCheckTime = currentChangeTime;
				}
				// Reset first so the flag ends up true only when the current network is Wi-Fi.
				manager.setBooleanPreference("is_wifi_exit", false);
				String name = manager.networkInfo.getTypeName();
				if (manager.networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					manager.setBooleanPreference("is_wifi_exit", true);
					Log.i("zl", "wifi------" + manager.downloadStatus);
					if (manager.downloadStatus == 2) {
						// Lets DownloadCallback.onFail restart the download instead of giving up.
						manager.isWifiPending = true;
					}
				} else if (manager.networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					Log.i("zl", "MOBILE-->" + manager.downloadStatus+",isOnError--->"+manager.isOnError);
					manager.isWifiPending = false;
					// Acts only after a recorded failure while the status is 1 or 2: the download
					// is stopped and the user must confirm again before using cellular data.
					if (manager.isOnError && ( manager.downloadStatus==2
							|| manager.downloadStatus==1)) {
						UpdateManager.notificationManager.cancel(1);
						manager.downloader.stopDownload(manager.upgradeInfo.getId());
						manager.showUpdateDialog(manager.activity
								.getString(R.string.update_message_cellular_string));
					}

				}
			} else {// the network is broked off
				Log.i("zl", "网络断开");
				// Reached only once six retries have been spent; earlier disconnects change
				// nothing.
				if (manager.retryCount > 5) {
					manager.downloader.stopDownload(manager.upgradeInfo.getId());
					UpdateManager.notificationManager.cancel(1);
					if (manager.activity != null) {
						manager.showToast(manager.activity.getString(R.string.download_failed));
						Message message = new Message();
						message.what = 1;
						manager.handler.sendMessageDelayed(message, 500L);
					}
					if (manager.connection != null) {
						manager.connection = null;
					}

				}
			}

		}
	}
}
