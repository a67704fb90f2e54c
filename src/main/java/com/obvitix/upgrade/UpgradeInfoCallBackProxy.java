/*
 * Forwards upgrade results to a callback in another process over Binder. One transaction carries
 * an UpgradeInfo, with a presence flag for null, and another carries a plain message string. Both
 * are synchronous calls that rethrow remote exceptions.
 */
package com.obvitix.upgrade;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvitix.ua.entity.UpgradeInfo;

/**
 * Service-side proxy of a client's upgrade callback in another process.
 */
class UpgradeInfoCallBackProxy implements UpgradeInfoCallBack {
	private IBinder remote;

	UpgradeInfoCallBackProxy(IBinder binder) {
		remote = binder;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onUpgradeInfo(UpgradeInfo upgradeInfo) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// Both methods write the same token, and the transaction code selects which callback
			// method runs on the receiving side.
			_data.writeInterfaceToken("com.obvitix.ua.IUpgradeInfoCallBack");
			if (upgradeInfo != null) {
				// The 1 or 0 marker lets the receiver rebuild a null UpgradeInfo as null.
				_data.writeInt(1);
				upgradeInfo.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			// Flags 0 blocks until the client's callback returns, so a slow client delays the
			// service thread making this call.
			remote.transact(UpgradeInfoCallBackStub.TRANSACTION_onUpgradeInfo, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onUpgradeMessage(String message) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.obvitix.ua.IUpgradeInfoCallBack");
			// writeString accepts null, so a null message arrives as null without a presence flag.
			_data.writeString(message);
			remote.transact(UpgradeInfoCallBackStub.TRANSACTION_onUpgradeMessage, _data, _reply, 0);
			// Surfaces any exception the remote callback reported.
			_reply.readException();
		} finally {
			// Parcels are recycled in finally whether or not the transaction succeeds.
			_reply.recycle();
			_data.recycle();
		}
	}
}
