/*
 * Receiving end of the DownloadStateListener binder interface. A subclass supplies
 * onDownloadStateChanged, and onTransact unpacks each incoming call and forwards it there.
 */
package com.obvitix.upgrade;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvitix.ua.entity.DownloadState;

public abstract class DownloadStateListenerStub extends Binder implements DownloadStateListener {
	private static final String DESCRIPTOR = "com.obvitix.ua.IDownloadStateListen";

	// Binder transaction code
	static final int TRANSACTION_onDownloadStateChanged = 1;

    @Override
    public IBinder asBinder() {
    	return this;
    }
	/**
	 * Returns the local object itself when the binder lives in this process, so calls skip
	 * marshalling; otherwise it wraps the binder in DownloadStateListenerProxy. A null binder
	 * gives null, so a sender can pass no listener.
	 */
	public static DownloadStateListener asInterface(IBinder binder) {
		if(binder == null) {
			return null;
		}
		
		IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
		if(iInterface != null && (iInterface instanceof DownloadStateListener) ) {
			return (DownloadStateListener)iInterface;
		}
		
		return new DownloadStateListenerProxy(binder);
	}
	public DownloadStateListenerStub() {
		// Attaching the descriptor is what lets queryLocalInterface in asInterface find this
		// object.
		attachInterface(this, DESCRIPTOR);
	}
	 @Override

	 public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			 throws RemoteException {
	 switch (code) {
	 case INTERFACE_TRANSACTION:
		 reply.writeString(DESCRIPTOR);
		 return true;

	 case TRANSACTION_onDownloadStateChanged:
	 {
		 data.enforceInterface(DESCRIPTOR);
		 DownloadState _arg0;
		 // A leading int marks presence: 0 means the sender passed null, and any other value means
		 // a DownloadState follows.
		 if ((0!=data.readInt())) {
			 _arg0 = DownloadState.CREATOR.createFromParcel(data);
		 }
		 else {
			 _arg0 = null;
		 }
		 this.onDownloadStateChanged(_arg0);
		 reply.writeNoException();
		 return true;
	 }
	 }

	 // Codes not handled here go to Binder, which answers the system's own transactions.
	 return super.onTransact(code, data, reply, flags);
	 }
}
