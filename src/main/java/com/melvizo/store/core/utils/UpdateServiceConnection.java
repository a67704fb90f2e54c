/*
 * Completes the binding started by UpdateManager.bindToService: once the service connects, it
 * fetches the checker, installer and downloader from the upgrade API and requests an upgrade check
 * against the installed version.
 */
package com.melvizo.store.core.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class UpdateServiceConnection implements ServiceConnection {
	public UpdateServiceConnection(UpdateManager updateManager) {
		this.manager = updateManager;
	}

	UpdateManager manager;

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// These fields stay null until this runs, so no check, download or install call can happen
		// before the connection.
		manager.versionChecker = manager.upgradeApi.getUpgradeInfoNotifier();
		manager.installer = manager.upgradeApi.getInstallStateNotifier();
		manager.downloader = manager.upgradeApi.getDownloadStateNotifier();
		// get the version's information of the specified application
		int currentApplicationVersion = manager.versionChecker.getVersionCode(manager.activity,
				manager.packageName);
		// The result arrives at UpgradeCallback, through onUpgradeInfo or onMessage.
		manager.versionChecker.checkUpgrade(manager.packageName,
				currentApplicationVersion, manager.upgradeCallback);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
