/*
 * Process-wide entry point to the upgrade service. getInstance returns the one instance from
 * ManagerHolder, bindUpgradeService starts and binds UpgradeTaskService, and
 * UpgradeServiceConnection fills upgradeApi and the notifier fields once the service connects.
 * Until then the getters return null, so callers should wait for their own ServiceConnection
 * callback. The static boundConnections map ties each binding's ContextWrapper to its connection
 * for unbinding.
 */
package com.obvitix.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obvitix.ua.client.DownloadStateNotifier;
import com.obvitix.ua.client.InstallStateNotifier;
import com.obvitix.ua.client.UpgradeInfoNotifier;
import com.obvitix.ua.service.UpgradeTaskService;

import java.util.HashMap;

public class UpgradeManager {
	private static HashMap<Context, UpgradeServiceConnection> boundConnections = 
			new HashMap<Context, UpgradeServiceConnection>();
	
	DownloadStateNotifier downloadStateListener;
	UpgradeInfoNotifier upgradeInfoNotifier;
	InstallStateNotifier installStateNotifier;
	Handler handler = null;
	UpgradeApkInterface upgradeApi;
	
	UpgradeManager() {
		// The notifiers are given this main-looper handler when the service connects.
		handler = new Handler(Looper.getMainLooper());
	}
	
	public static UpgradeManager getInstance() {
		return ManagerHolder.manager;
	}
	
	public DownloadStateNotifier getDownloadStateNotifier() {
		return downloadStateListener;
	}
	
	public UpgradeInfoNotifier getUpgradeInfoNotifier() {
		return upgradeInfoNotifier;
	}
	public InstallStateNotifier getInstallStateNotifier() {
		return installStateNotifier;
	}
	
	private UpgradeServiceConnection connection;
	public UpgradeBinding bindUpgradeService(Activity activity, 
			ServiceConnection conn) {
		// A new wrapper on each call is a distinct key in boundConnections, since ContextWrapper
		// keeps Object's identity-based equals.
		ContextWrapper wrapper = new ContextWrapper(activity);
		Log.d("devuser", "startService");
		Intent serviceIntent = new Intent(activity, UpgradeTaskService.class);
		// Binding with flag 0 does not create the service, so it is started first; a started
		// service keeps running until it is stopped.
		wrapper.startService(serviceIntent);
		
		connection = new UpgradeServiceConnection(this, conn);
		boolean isOk = wrapper.bindService(serviceIntent, connection, 0);
		if(isOk) {
			boundConnections.put(wrapper, connection);
			return new UpgradeBinding(this, wrapper);
		} 
		// Nothing is recorded when binding fails, and the caller gets null.
		return null;
	}
	
	/**
	 * 
	 * @param binding
	 */
	public void unbindUpgradeService(UpgradeBinding binding) {
		if(binding == null) {
			return ;
		}
		ContextWrapper wrapper = binding.wrapper;
		// Removing the entry before unbinding means a second call with the same binding finds
		// nothing and does not unbind again.
		UpgradeServiceConnection conn = boundConnections.remove(wrapper);
		if(conn != null) {
			wrapper.unbindService(conn);
		}
	}
}
