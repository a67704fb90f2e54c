/*
 * Reacts to an instance ID token refresh by marking the stored token refreshed, not uploaded and
 * empty, then, only when the network is up and push is not forbidden, starts
 * MessageReceivingService so it can register again.
 */
package com.lb.lbpushsdk;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

import com.lb.lbpushcommon.PushUtils;

/**
 * @ClassName: GCMInstanceIDListenerService
 * @Description: 刷新提供程序ID
 */
public class GCMInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Log.d("IDListenerService", "onTokenRefresh");
        PushUtils.setTokenRefreshed(getApplicationContext(), true);
        PushUtils.setTokenUploaded(getApplicationContext(), "false");
        PushUtils.setRegistrationToken(getApplicationContext(), "");
        if (PushUtils.isNetworkAvailable(this)&&!PushUtils.isPushForbidden(this)) {
            startService(new Intent(this, MessageReceivingService.class));
        }
    }
}
