/*
 * Receiving end of the UpgradeInfoCallBack binder interface, passed to startUpgrade. A subclass
 * implements onUpgradeInfo and onUpgradeMessage, and onTransact routes each incoming call to one
 * of them by its code.
 */
package com.obvitix.upgrade;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvitix.ua.entity.UpgradeInfo;

public abstract class UpgradeInfoCallBackStub extends Binder implements UpgradeInfoCallBack {
	private static final String DESCRIPTOR = "com.obvitix.ua.IUpgradeInfoCallBack";

	// Binder transaction codes
	static final int TRANSACTION_onUpgradeMessage = 1;
	/**
	 * onUpgradeMessage is code 1 and onUpgradeInfo is code 2; the sender has to use the same
	 * numbers.
	 */
	static final int TRANSACTION_onUpgradeInfo = 2;

	public IBinder asBinder() {
		return this;
	}
	/**
	 * Returns the local object for an in-process binder and an UpgradeInfoCallBackProxy for a
	 * remote one; null stays null.
	 */
	public static UpgradeInfoCallBack asInterface(IBinder binder) {
		if(binder == null) {
			return null;
		}
		
		IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
		if(iInterface != null && (iInterface instanceof UpgradeInfoCallBack) ) {
			return (UpgradeInfoCallBack)iInterface;
		}
		
		return new UpgradeInfoCallBackProxy(binder);
	}
	public UpgradeInfoCallBackStub() {
		attachInterface(this, DESCRIPTOR);
	}
    @Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
			
		case TRANSACTION_onUpgradeInfo:
		{
			data.enforceInterface(DESCRIPTOR);
			UpgradeInfo _arg0;
			// 0 marks a null UpgradeInfo; any other value means one follows in the parcel.
			if ((0!=data.readInt())) {
				_arg0 = UpgradeInfo.CREATOR.createFromParcel(data);
			}
			else {
				_arg0 = null;
			}
			this.onUpgradeInfo(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onUpgradeMessage:
		{
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			// The message is read as a plain string, which may be null if the sender wrote null.
			_arg0 = data.readString();
			this.onUpgradeMessage(_arg0);
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

}
