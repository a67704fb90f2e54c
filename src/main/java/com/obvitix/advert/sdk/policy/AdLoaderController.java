/*
 * Relays ad load broadcasts to one StateChangeCallback. The constructor registers the receiver at
 * once for the sync success and failure actions, and destory must be called to unregister it.
 * onReceive forwards only intents whose action equals ACTION_LOAD_SUCCESS, passing the "status"
 * and "response" extras on.
 */
package com.obvitix.advert.sdk.policy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receives ad load broadcasts and forwards the result to a callback
 */
public class AdLoaderController extends BroadcastReceiver {

    public static final String ACTION_SYNC_START = "SYNC_START";
    public static final String ACTION_SYNC_SUCCESS = "AD_SYNC_SUCCESS";
    public static final String ACTION_SYNC_FAILURE = "AD_SYNC_FAILURE";
    public static final String ACTION_SYNC_RETRY = "AD_SYNC_RETRY";
    public static final String ACTION_SYNC_FINISH = "AD_SYNC_FINISH";
    public static final String ACTION_SYNC_CANCEL = "AD_SYNC_CANCEL";

    public static final String INTENT_STATUS_CODE = "INTENT_STATUS_CODE";
    public static final String INTENT_URL = "INTENT_URL";
    public static final String INTENT_AD_DATA = "INTENT_DATA";

    private static final String ACTION_LOAD_SUCCESS = "com.obvitix.action.AD_RESPONSE_SUCCESS";

    private Context mContext;
    private boolean mIsRegister;
    private StateChangeCallback callBack;

    public AdLoaderController(Context context) {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ACTION_SYNC_FAILURE);
        intentFilter.addAction(ACTION_SYNC_SUCCESS);

        mContext = context;
        // Registration happens during construction, so each instance stays registered until
        // destory is called.
        mContext.registerReceiver(this, intentFilter);

        mIsRegister = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(ACTION_LOAD_SUCCESS)) {
            // A missing "status" extra is reported as 202.
            fireAdLoadChanged(intent.getIntExtra("status", 202),
                    intent.getStringExtra("response"));
        }
    }

    public void destory(){
        // The flag stops a second unregister, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (null != mContext && mIsRegister) {
            mContext.unregisterReceiver(this);
            mIsRegister = false;
        }
    }

    private void fireAdLoadChanged(int code,String json) {
        // With no callback set, the result is dropped.
        if(null != callBack) {
            callBack.onLoadChanged(code, json);
        }
    }

    /**
     * Replaces any earlier callback; only one is held.
     */
    public void addStateChangedCallback(StateChangeCallback callback) {
        callBack = callback;
    }

    public  interface StateChangeCallback {
        void onLoadChanged(int code,String json);
    }
}
