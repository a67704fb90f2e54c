/*
 * Base class for a callback object that is its own binder. It attaches itself under the interface
 * descriptor, so a lookup in the same process returns the object directly.
 */
package com.lb.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of IPushNotifyCallback, in the client's process, which is the service's.
 */
public abstract class PushNotifyCallbackStub extends Binder implements IPushNotifyCallback {
	private static final String DESCRIPTOR = "com.lb.aidl.IPushNotifyCallback";

	public PushNotifyCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
