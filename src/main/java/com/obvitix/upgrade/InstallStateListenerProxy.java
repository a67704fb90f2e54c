/*
 * Forwards install-state changes to a listener in another process over Binder. It writes the
 * interface token and a presence flag followed by the state's fields, then makes a synchronous
 * transact call.
 */
package com.obvitix.upgrade;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvitix.ua.entity.InstallState;

/**
 * Service-side proxy of a client's install listener in another process.
 */
class InstallStateListenerProxy implements InstallStateListener {
	private IBinder remote;

	InstallStateListenerProxy(IBinder binder) {
		remote = binder;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onInstallStateChanged(InstallState state) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// The token must match the descriptor checked by the receiving stub, or the call is
			// rejected there.
			_data.writeInterfaceToken("com.obvitix.ua.IInstallStateListen");
			if (state != null) {
				// The 1 or 0 marker tells the receiver whether InstallState fields follow, so null
				// survives the trip.
				_data.writeInt(1);
				state.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			// Flags 0 means a blocking two-way call, and the reply is needed to carry back a
			// remote exception.
			remote.transact(InstallStateListenerStub.TRANSACTION_onInstallStateChanged, _data, _reply, 0);
			_reply.readException();
		} finally {
			// Recycling happens in finally so the pooled parcels are returned even when the call
			// fails.
			_reply.recycle();
			_data.recycle();
		}
	}
}
