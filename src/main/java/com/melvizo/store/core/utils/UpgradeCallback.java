/*
 * Decides what to do with the result of an upgrade check. When an upgrade is offered, it first
 * looks for a file already downloaded under the save path and named by the MD5. Depending on that
 * file and the task state, it opens the install dialog, resumes the download, or asks again before
 * using mobile data. Otherwise it compares the offered version code with the installed one and
 * either shows the update dialog or reports that no update is needed and unbinds. Service errors
 * show a toast and unbind.
 */
package com.melvizo.store.core.utils;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Message;
import android.util.Log;

import com.obvitix.ua.client.UpgradeListener;
import com.obvitix.ua.entity.UpgradeInfo;
import com.xender.melvizo.R;
import com.melvizo.utils.net.helper.NetworkUtils;

import java.io.File;

/**
 * @description implent the callback method of obtaining new version's data
 * 
 */
class UpgradeCallback implements UpgradeListener {
	public UpgradeCallback(UpdateManager updateManager) {
		this.manager = updateManager;
	}

	UpdateManager manager;

	@Override
	public void onUpgradeInfo(UpgradeInfo info) {
		// if info obtained ， begin to update，otherwise notify there is no
		// message
		manager.upgradeInfo = info;
		if (info != null) {
			int status = manager.downloader.queryState(info.getId());
			Log.i("zl", "status-->" + status);
			// Example: save path /data/up, MD5 ab12 and no patch give /data/up/ab12.apk.
			String location = info.getSavePath() + "/";
			String fileExt = info.isPatch() ? ".patch" : ".apk";
			location += info.getMd5() + fileExt;
			File file = null;
			try {
				file = new File(location);
			} catch (Exception e) {

			}
			// The task for this id is cancelled whenever its file is absent.
			if (!file.exists()) {
				manager.downloader.cancelTask(info.getId());
				Log.i("zl", "removeTask-->");
			}
			// A file whose MD5 matches skips downloading and goes straight to installation.
			if (file.exists() && FileMd5Util.checkMd5(file, manager.upgradeInfo.getMd5())) {
				manager.showInstallDialog();
				Log.i("zl", "md5-->");
				return;
			} else if (file.exists()
					&& manager.downloader.queryState(info.getId()) == 3) {
				Log.i("zl", "read-->" + manager.getBooleanPreference("is_wifi_exit") + ",iswifi--->"
						+ !NetworkUtils.isWifiConnected(manager.activity));
				// Status 3 with the file present resumes the download, unless Wi-Fi was last seen
				// and the device is now off Wi-Fi; in that case the user confirms first.
				if (manager.getBooleanPreference("is_wifi_exit") && !NetworkUtils.isWifiConnected(manager.activity)) {
					manager.showUpdateDialog(manager.activity
							.getString(R.string.update_message_cellular_string));
					return;
				} else {
					manager.downloader.download(manager.upgradeInfo,
							manager.downloadCallback);
					IntentFilter filter = new IntentFilter();
					filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
					// The receiver then handles retries and network switches for the resumed
					// download.
					manager.activity.registerReceiver(manager.networkReceiver, filter);
					return;
				}
			} else if (file.exists()
					&& manager.downloader.queryState(info.getId()) == 4
					&& (manager.installDialog == null || (manager.installDialog != null && !manager.installDialog
							.isShowing()))) {
				// Status 4 with no visible install dialog opens one; the MD5 branch above is
				// checked first.
				manager.showInstallDialog();
				Log.i("zl", "DownloadState.FINISH-->");
				return;
			}
		}
		Log.i("zl", "upgradeInfo---" + info);
		// Reached when info is null or when no branch above returned.
		if (info == null) {
			if (!manager.isStopped) {
				if (manager.activity != null) {

					manager.showToast(manager.activity
							.getString(R.string.version_message_string));
					Message message = new Message();
					message.what = 1;
					manager.handler.sendMessageDelayed(message, 500L);
				}

			}
			if (manager.connection != null) {
				manager.upgradeApi.unbindUpgradeService(manager.connection);
				manager.connection = null;
				// Clearing activity makes later dialog calls and the network receiver do nothing.
				manager.activity = null;
			}
		} else {
			// Stays -1 without a checker, so any offered code of 0 or more counts as newer.
			int currentVersionCode = -1;
			if (manager.versionChecker != null) {
				currentVersionCode = manager.versionChecker.getVersionCode(
						manager.activity, manager.packageName);
			}
			// Example: offered 12 against installed 11 shows the update dialog; 11 against 11
			// reports no update and unbinds.
			if (info.getVersionCode() > currentVersionCode) {
				manager.showUpdateDialog(manager.activity
						.getString(R.string.update_message_string));
			} else {
				if (!manager.isStopped) {
					if (manager.activity != null) {
						manager.showToast(manager.activity
								.getString(R.string.version_message_string));
						Message message = new Message();
						message.what = 1;
						manager.handler.sendMessageDelayed(message, 500L);
					}
				}
				if (manager.connection != null) {
					Log.i("zl", "unBinderFormService-->" + manager.connection);
					manager.upgradeApi.unbindUpgradeService(manager.connection);
					manager.connection = null;
					manager.activity = null;
				}
			}
			System.out.println(info);
		}
	}

	@Override
	public void onMessage(String errorString) {
		Log.i("zl", "onMessage---" + errorString);
		// The static manager stays null until a progress notification has been built.
		if (UpdateManager.notificationManager != null) {
			UpdateManager.notificationManager.cancel(1);
		}
		if (!manager.isStopped) {
			if (manager.activity != null) {

				manager.showToast(manager.activity
						.getString(R.string.got_data_error));
				Message message = new Message();
				message.what = 1;
				manager.handler.sendMessageDelayed(message, 500L);
			}

		}
		// An error ends the attempt: the binding and the activity are released as in the no-update
		// path.
		if (manager.connection != null) {
			manager.upgradeApi.unbindUpgradeService(manager.connection);
			manager.connection = null;
			manager.activity = null;
		}
	}
}
