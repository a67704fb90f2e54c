/*
 * Declares the callback through which the push service hands a client a push JSON and how to show
 * it.
 */
package com.lb.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A client's callback, given pushes to show (showType 1 notification, 2 app, 3 both).
 */
public interface IPushNotifyCallback extends IInterface {
	void pushNotification(String json, int showType) throws RemoteException;
}
