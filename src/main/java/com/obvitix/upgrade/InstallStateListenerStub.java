/*
 * Receiving end of the InstallStateListener binder interface, used as the listener passed to
 * registerInstallListener. A subclass implements onInstallStateChanged, and onTransact decodes
 * incoming calls and forwards them to it.
 */
package com.obvitix.upgrade;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvitix.ua.entity.InstallState;

public abstract class InstallStateListenerStub extends Binder implements InstallStateListener {
    private static final String DESCRIPTOR = "com.obvitix.ua.IInstallStateListen";

    // Binder transaction code
    static final int TRANSACTION_onInstallStateChanged = 1;
    
	public IBinder asBinder() {
		return this;
	}
	/**
	 * Returns this same object for an in-process binder and an InstallStateListenerProxy for a
	 * remote one; a null binder yields null.
	 */
	public static InstallStateListener asInterface(IBinder binder) {
		if(binder == null) {
			return null;
		}
		
		IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
		if(iInterface != null && (iInterface instanceof InstallStateListener) ) {
			return (InstallStateListener)iInterface;
		}
		
		return new InstallStateListenerProxy(binder);
	}
	public InstallStateListenerStub() {
		// Registering under DESCRIPTOR lets asInterface find the local object through
		// queryLocalInterface.
		attachInterface(this, DESCRIPTOR);
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
			
		case TRANSACTION_onInstallStateChanged:
		{
			// The caller's interface token must equal DESCRIPTOR, otherwise enforceInterface
			// throws before any argument is read.
			data.enforceInterface(DESCRIPTOR);
			InstallState _arg0;
			// The int written by the sender decides whether an InstallState follows: 0 means null.
			if ((0!=data.readInt())) {
				_arg0 = InstallState.CREATOR.createFromParcel(data);
			}
			else {
				_arg0 = null;
			}
			this.onInstallStateChanged(_arg0);
			reply.writeNoException();
			return true;
		}
		}
		
		return super.onTransact(code, data, reply, flags);
	}

}
