/*
 * The callback a client registers through AdService.registerCallback; as an IInterface, every
 * implementation has to supply asBinder, which AdCallbackStub does.
 */
package com.system.common.service.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Load results the ad service sends back to its clients.
 */
public interface AdCallback extends IInterface {

    void onSuccessed(String placeId, String json) throws RemoteException;

    void onFailed(String placeId, String msg) throws RemoteException;
}
