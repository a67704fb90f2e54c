/*
 * Push notification callback that ignores every notification it receives.
 */
package com.melvizo.store.core.main;

import android.content.Context;

import com.lb.lbpushsdk.sdkinterface.NotificationCallback;

class PushMessageListener implements NotificationCallback {

    final LauncherActivity activity;

    PushMessageListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowNotification(Context context, String extra) {
        // 不处理推送消息
    }
}
