/*
 * Forwards download-state changes to a listener in another process over Binder. It writes the
 * interface token and a presence flag followed by the state's fields, then makes a synchronous
 * transact call.
 */
package com.obvitix.upgrade;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvitix.ua.entity.DownloadState;

/**
 * Service-side proxy of a client's download listener in another process.
 */
class DownloadStateListenerProxy implements DownloadStateListener {
	private IBinder remote;

	DownloadStateListenerProxy(IBinder binder) {
		remote = binder;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onDownloadStateChanged(DownloadState state) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// The token must match the descriptor checked by the receiving stub, or the call is
			// rejected there.
			_data.writeInterfaceToken("com.obvitix.ua.IDownloadStateListen");
			if (state != null) {
				// The 1 or 0 marker lets the receiver rebuild a null state as null instead of
				// reading fields that were never written.
				_data.writeInt(1);
				state.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			// Flags 0 makes this a two-way call, so the caller blocks until the listener's process
			// returns.
			remote.transact(DownloadStateListenerStub.TRANSACTION_onDownloadStateChanged, _data, _reply, 0);
			// Rethrows an exception that the remote side wrote into the reply.
			_reply.readException();
		} finally {
			// Both parcels go back to the pool in finally, even when transact or readException
			// throws.
			_reply.recycle();
			_data.recycle();
		}
	}
}
