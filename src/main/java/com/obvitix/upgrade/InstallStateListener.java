/*
 * Binder interface through which a remote side reports an InstallState change.
 */
package com.obvitix.upgrade;

import android.os.IInterface;
import android.os.RemoteException;

import com.obvitix.ua.entity.InstallState;

public interface InstallStateListener extends IInterface {
	void onInstallStateChanged(InstallState state) throws RemoteException;
}
