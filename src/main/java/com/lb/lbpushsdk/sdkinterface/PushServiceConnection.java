/*
 * Binder connection for PushSdkClient: once the push service connects, it stores the remote
 * interface and registers the client's push callback under the client's package name.
 */
package com.lb.lbpushsdk.sdkinterface;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.lb.aidl.PushNotifyServiceStub;

class PushServiceConnection implements ServiceConnection {

	final PushSdkClient client;

	PushServiceConnection(PushSdkClient client) {
		this.client = client;
	}

	@Override
	public void onServiceConnected(ComponentName comp, IBinder service) {

		// asInterface wraps the raw binder; PushSdkClient.release checks this field to decide
		// whether to unbind.
		client.remoteService = PushNotifyServiceStub.asInterface(service);

		try {
			// A RemoteException here is ignored, so the binding stays up but no pushes will
			// arrive.
			client.remoteService.registerCallback(client.packageName, client.pushCallback);
		} catch (RemoteException e) {

		}

	}

	/**
	 * The client is not changed on disconnect, so remoteService keeps the old reference.
	 */
	@Override
	public void onServiceDisconnected(ComponentName comp) {

	}

}
