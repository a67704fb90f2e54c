/*
 * Receives Firebase instance-ID token refreshes, reads the new token, and reports it to Firebase
 * Analytics as a "token" event and a user property, setting the device id as the user ID.
 */
package com.melvizo.store.core.service;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.melvizo.store.common.device.DeviceInfo;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        //Get hold of the registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        //Log the token
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        reportToken(refreshedToken);
    }

    /**
     * Makes three separate Analytics calls, each fetching the shared FirebaseAnalytics instance
     * for this service.
     */
    private void reportToken(String token) {
        Bundle bundle = new Bundle();
        bundle.putString("tokenID", token);
        FirebaseAnalytics.getInstance(this).logEvent("token", bundle);

        // 设置用户属性.
        FirebaseAnalytics.getInstance(this).setUserProperty("user_token", token);
        // 设置user ID.
        FirebaseAnalytics.getInstance(this).setUserId(DeviceInfo.getDeviceId(this));
    }
}
