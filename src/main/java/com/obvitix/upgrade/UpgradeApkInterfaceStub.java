/*
 * Service side of UpgradeApkInterface. A subclass implements the five methods, and onTransact
 * decodes each incoming Parcel by its transaction code, calls the matching method, and writes the
 * reply. asInterface hands callers either this object directly, in the same process, or an
 * UpgradeApkInterfaceProxy around a remote binder. The codes below are shared with the proxy, so
 * changing one changes the protocol on both sides.
 */
package com.obvitix.upgrade;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvitix.ua.entity.UpgradeInfo;

public abstract class UpgradeApkInterfaceStub extends Binder implements UpgradeApkInterface {
    private static final String DESCRIPTOR = "com.obvitix.ua.IUpgradeApkInterface";

    // Binder transaction codes
    static final int TRANSACTION_startUpgrade = 1;
    static final int TRANSACTION_registerInstallListener = 2;
    static final int TRANSACTION_startDownload = 3;
    static final int TRANSACTION_hasUpgrade = 4;
    static final int TRANSACTION_queryUpgradeCode = 5;

	public IBinder asBinder() {
		return this;
	}
	/**
	 * A null binder gives null; a local one is returned as is, so in-process calls bypass parcels
	 * entirely.
	 */
	public static UpgradeApkInterface asInterface(IBinder binder) {
		if(binder == null) {
			return null;
		}
		
		IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
		if(iInterface != null && (iInterface instanceof UpgradeApkInterface) ) {
			return (UpgradeApkInterface)iInterface;
		}
		
		return new UpgradeApkInterfaceProxy(binder);
	}
	
	public UpgradeApkInterfaceStub() {
		attachInterface(this, DESCRIPTOR);
	}
	
    @Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
			
		case TRANSACTION_startUpgrade:
		{
			// The token check runs before any argument is read, so a caller using another
			// interface is refused early.
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			int _arg1;
			_arg1 = data.readInt();
			UpgradeInfoCallBack _arg2;
			// The callback binder becomes an UpgradeInfoCallBack, through a proxy when the caller
			// is in another process; a null binder gives a null callback.
			_arg2 = UpgradeInfoCallBackStub.asInterface(data.readStrongBinder());
			this.startUpgrade(_arg0, _arg1, _arg2);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_registerInstallListener:
		{
			data.enforceInterface(DESCRIPTOR);
			UpgradeInfo _arg0;
			// A leading 0 means the caller passed no UpgradeInfo; otherwise it is rebuilt with its
			// CREATOR.
			if ((0!=data.readInt())) {
				_arg0 = UpgradeInfo.CREATOR.createFromParcel(data);
			}
			else {
				_arg0 = null;
			}
			InstallStateListener _arg1;
			// The listener is unwrapped the same way as the callback, so a remote listener is
			// called back through its own binder.
			_arg1 = InstallStateListenerStub.asInterface(data.readStrongBinder());
			this.registerInstallListener(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_hasUpgrade:
		{
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			int _arg1;
			_arg1 = data.readInt();
			boolean _result = this.hasUpgrade(_arg0, _arg1);
			reply.writeNoException();
			// Booleans go back as 1 or 0, which the proxy reads as nonzero for true.
			reply.writeInt(((_result == true) ? (1) : (0)));
			return true;
		}
		case TRANSACTION_startDownload:
		{
			data.enforceInterface(DESCRIPTOR);
			UpgradeInfo _arg0;
			if ((0!=data.readInt())) {
				_arg0 = UpgradeInfo.CREATOR.createFromParcel(data);
			}
			else {
				_arg0 = null;
			}
			DownloadStateListener _arg1;
			_arg1 = DownloadStateListenerStub.asInterface(data.readStrongBinder());
			boolean _result = this.startDownload(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(((_result == true) ? (1) : (0)));
			return true;
		}
		case TRANSACTION_queryUpgradeCode:
		{
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			int _result = this.queryUpgradeCode(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		}
		
		// Other codes, including the system's own, go to Binder.
		return super.onTransact(code, data, reply, flags);
	}
}
