/*
 * Binds to the remote AdService through ServiceUtil as soon as it is constructed. On connection it
 * registers mAdCallBack with the service and reports the connection to one
 * ServiceCallBackListener. The service's success and failure callbacks reach that listener through
 * onCallBackSuccessed and onCallBackFailed. mAdService is static, so every instance and
 * getService() share the last connected service. destory unregisters and unbinds, then clears the
 * fields, so an instance cannot be reused afterwards.
 */
package com.obvitix.advert.sdk.policy;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.obvitix.advert.sdk.util.Console;
import com.obvitix.advert.sdk.util.ServiceUtil;
import com.system.common.service.remote.AdCallback;
import com.system.common.service.remote.AdCallbackStub;
import com.system.common.service.remote.AdService;
import com.system.common.service.remote.AdvertBinder;

public class ServiceController {

    private Context mContext;
    private ServiceConnection mSConnect;
    /**
     * Static and shared across instances: a connect, a disconnect or a destory on any instance
     * changes what getService returns for all of them.
     */
    static AdService mAdService;

    /**
     * Passes the remote callback's url through as the listener's key; if no listener is set the
     * result is dropped, though success is still logged.
     */
    AdCallback mAdCallBack = new AdCallbackStub() {

        @Override
        public void onSuccessed(String url,String response) {
            if (null != mServiceListener) {
                mServiceListener.onCallBackSuccessed(url,response);
            }
            Console.log.d("CallBack", "onSuccessed.......response:" + response);
        }

        @Override
        public void onFailed(String url,String message) {
            if (null != mServiceListener) {
                mServiceListener.onCallBackFailed(url,message);
            }
        }
    };

    AdvertInterface.ServiceCallBackListener mServiceListener;

    public ServiceController(Context context) {
        mSConnect = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                Console.log.d("BindService", "onServiceConnected.....name:" + name);

                // asInterface wraps the raw binder into the AdService interface.
                mAdService = AdvertBinder.asInterface(binder);
                if (mAdService != null) {
                    try {
                        // Registering here means callbacks flow from the moment of connection
                        // without a call to registeAdCallBack.
                        mAdService.registerCallback(mAdCallBack);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                if (null != mServiceListener) {
                    mServiceListener.onServiceConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Console.log.d("BindService", "onServiceDisconnected.....");

                // The listener runs before mAdService is cleared, so getService still returns the
                // old service during this call.
                if (null != mServiceListener) {
                    mServiceListener.onServiceDisconnected();
                }
                if (null != mAdService) {
                    mAdService = null;
                }
            }
        };
        mContext = context;
        ServiceUtil.bindAdService(mContext, mSConnect);
    }

    /**
     * Returns null before the first connection and after a disconnect or destory.
     */
    public static AdService getService() {
        return mAdService;
    }

    public void setServiceCallBackListener(AdvertInterface.ServiceCallBackListener listener) {
        mServiceListener = listener;
    }

    /**
     * Returns false when no service is connected or the remote call throws.
     */
    public boolean unRegisteAdCallBack() {
        boolean result = false;
        if (mAdService != null) {
            try {
                result = mAdService.unregisterCallback(mAdCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void unBindAdService() {
        // Must run before unbinding, while mAdService is still available to take the unregister
        // call.
        unRegisteAdCallBack();
        ServiceUtil.unBindAdService(mSConnect, mContext);
    }

    public void destory() {
        // Runs first because unbinding needs mAdCallBack, mSConnect and mContext, which are
        // cleared below.
        unBindAdService();
        mServiceListener = null;
        mAdCallBack = null;
        // Also clears the service shared with other instances.
        mAdService = null;
        mSConnect = null;
        mContext = null;
    }

    /**
     * Registers the same callback object again; returns false when not connected or on a
     * RemoteException.
     */
    public boolean registeAdCallBack() {
        boolean result = false;
        if (mAdService != null) {
            try {
                result = mAdService.registerCallback(mAdCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
