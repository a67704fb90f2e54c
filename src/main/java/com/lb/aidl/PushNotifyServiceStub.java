/*
 * Base class for the push service's binder object, which attaches itself under a fixed descriptor.
 */
package com.lb.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of IPushNotifyService. The push service runs in the app's own process, so its
 * clients get the service object itself from asInterface.
 */
public abstract class PushNotifyServiceStub extends Binder implements IPushNotifyService {
	private static final String DESCRIPTOR = "com.lb.aidl.IPushNotifyService";

	public PushNotifyServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IPushNotifyService asInterface(IBinder binder) {
		// queryLocalInterface returns the object attached in the constructor when the binder lives
		// in this process. A null binder gives null.
		return binder == null ? null : (IPushNotifyService) binder.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
