/*
 * ServiceConnection that wires UpgradeManager to the upgrade service and then forwards each
 * callback to the caller's own connection. On connect it wraps the binder as upgradeApi and
 * creates any notifier not made yet. On disconnect it tells the caller first, then clears the
 * download and upgrade-info notifiers and the API.
 */
package com.obvitix.upgrade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obvitix.ua.client.DownloadStateNotifier;
import com.obvitix.ua.client.InstallStateNotifier;
import com.obvitix.ua.client.UpgradeInfoNotifier;

class UpgradeServiceConnection implements ServiceConnection {
	private ServiceConnection delegate;
	final UpgradeManager owner; 
	
	UpgradeServiceConnection(UpgradeManager owner, ServiceConnection connection) {
		this.owner = owner;
		this.delegate = connection;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Set before the notifiers because each one is built on upgradeApi.
		owner.upgradeApi = UpgradeApkInterfaceStub.asInterface(service);
		if(owner.downloadStateListener == null) {
			owner.downloadStateListener = new DownloadStateNotifier(owner.upgradeApi, owner.handler);
		}
		if(owner.upgradeInfoNotifier == null) {
			owner.upgradeInfoNotifier = new UpgradeInfoNotifier(owner.upgradeApi, owner.handler);
		}
		if(owner.installStateNotifier == null) {
			owner.installStateNotifier = new InstallStateNotifier(owner.upgradeApi);
		}
		// The caller hears of the connection only after the manager's fields are set, so its
		// callback can already use the getters.
		if(delegate != null) {
			delegate.onServiceConnected(name, service);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The caller is told before the fields are cleared.
		if(delegate != null) {
			delegate.onServiceDisconnected(name);
		}
		if(owner.downloadStateListener != null) {
			owner.downloadStateListener = null;
		}
		if(owner.upgradeInfoNotifier != null) {
			owner.upgradeInfoNotifier = null;
		}
		owner.upgradeApi = null;
	}
}
