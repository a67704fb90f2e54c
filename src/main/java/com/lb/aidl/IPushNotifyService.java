/*
 * Declares the calls the push service accepts over binder. Clients register a callback under an
 * app name. Pushes, configs, other messages, download results and network events come in as JSON
 * strings or flags.
 */
package com.lb.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The push service's binder interface (PushNotifyService).
 */
public interface IPushNotifyService extends IInterface {
	boolean isReady() throws RemoteException;

	void registerCallback(String app, IPushNotifyCallback callback) throws RemoteException;

	void unregisterCallback(String app, IPushNotifyCallback callback) throws RemoteException;

	void removeApp(String app) throws RemoteException;

	void showNotifications() throws RemoteException;

	/** A push JSON. */
	void receivePush(String json) throws RemoteException;

	void refreshPushes() throws RemoteException;

	void updateDownloadStatus(String app, long pushId, boolean finished) throws RemoteException;

	/** A GCM message holding a push. */
	void pushMessage(String json) throws RemoteException;

	/** A GCM message holding a config. */
	void pushConfig(String json) throws RemoteException;

	/** A queued GCM message that is not a push. */
	void receiveMessage(String json) throws RemoteException;

	void onNetworkConnected() throws RemoteException;
}
