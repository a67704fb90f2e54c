/*
 * Binder interface through which a remote side reports a DownloadState change;
 * DownloadStateListenerStub is its receiving end.
 */
package com.obvitix.upgrade;

import android.os.IInterface;
import android.os.RemoteException;

import com.obvitix.ua.entity.DownloadState;

public interface DownloadStateListener extends IInterface {
    public void onDownloadStateChanged(DownloadState state) throws RemoteException;
}
