/*
 * Client side of UpgradeApkInterface for a service behind a binder. Each method writes the
 * interface token and its arguments into a pooled Parcel, calls transact with the matching
 * UpgradeApkInterfaceStub code, rethrows any exception the service reported, and then reads the
 * result. Argument order must match what the stub reads for the same code, since a parcel carries
 * no field names.
 */
package com.obvitix.upgrade;

import android.os.IBinder;
import android.os.RemoteException;

import com.obvitix.ua.entity.UpgradeInfo;

class UpgradeApkInterfaceProxy implements UpgradeApkInterface {
	private IBinder remote;
	
	UpgradeApkInterfaceProxy(IBinder binder) {
		remote = binder;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void startUpgrade(String packageName, int upgradeCode,
			UpgradeInfoCallBack callback) throws RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			// This token must equal the stub's DESCRIPTOR, or enforceInterface on the service side
			// rejects the call.
			_data.writeInterfaceToken("com.obvitix.ua.IUpgradeApkInterface");
			_data.writeString(packageName);
			_data.writeInt(upgradeCode);
			// The callback travels as a binder; the stub turns it back into an interface with
			// UpgradeInfoCallBackStub.asInterface, and a null callback arrives as null.
			_data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
			// Flag 0 makes a blocking call that waits for the service's reply.
			remote.transact(UpgradeApkInterfaceStub.TRANSACTION_startUpgrade, _data, _reply, 0);
			// readException rethrows an exception the service wrote, and it has to come before any
			// result is read from the reply.
			_reply.readException();
		}
		finally {
			// Both parcels go back to the pool in finally, so they are released even when transact
			// throws.
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void registerInstallListener(UpgradeInfo upgradeInfo,
			InstallStateListener listener) throws RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.obvitix.ua.IUpgradeApkInterface");
			// Writes 1 and then the UpgradeInfo, or only 0 for null; the stub reads that int first
			// to learn whether a parcelable follows.
			if ((upgradeInfo!=null)) {
				_data.writeInt(1);
				upgradeInfo.writeToParcel(_data, 0);
			}
			else {
				_data.writeInt(0);
			}
			_data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
			remote.transact(UpgradeApkInterfaceStub.TRANSACTION_registerInstallListener, _data, _reply, 0);
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean startDownload(UpgradeInfo upgradeInfo,
			DownloadStateListener listener) throws RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.obvitix.ua.IUpgradeApkInterface");
			if ((upgradeInfo!=null)) {
				_data.writeInt(1);
				upgradeInfo.writeToParcel(_data, 0);
			}
			else {
				_data.writeInt(0);
			}
			_data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
			remote.transact(UpgradeApkInterfaceStub.TRANSACTION_startDownload, _data, _reply, 0);
			_reply.readException();
			// The stub writes the boolean as 1 or 0, so any nonzero reply reads as true.
			return (0!=_reply.readInt());
			
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean hasUpgrade(String packageName, int currentVersionCode)
			throws RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.obvitix.ua.IUpgradeApkInterface");
			_data.writeString(packageName);
			_data.writeInt(currentVersionCode);
			remote.transact(UpgradeApkInterfaceStub.TRANSACTION_hasUpgrade, _data, _reply, 0);
			_reply.readException();
			return (0!=_reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int queryUpgradeCode(String packageName) throws RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.obvitix.ua.IUpgradeApkInterface");
			_data.writeString(packageName);
			remote.transact(UpgradeApkInterfaceStub.TRANSACTION_queryUpgradeCode, _data, _reply, 0);
			_reply.readException();
			// The upgrade code comes back as a plain int after the exception check.
			return _reply.readInt();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
