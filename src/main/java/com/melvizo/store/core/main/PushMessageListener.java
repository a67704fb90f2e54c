package com.melvizo.store.core.main;

import android.content.Context;

import com.lb.lbpushsdk.sdkinterface.a_2;

/**
 * Push messages reaching this listener are ignored.
 */
class PushMessageListener implements a_2 {

    final LauncherActivity activity;

    PushMessageListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context, String extra) {
        // 不处理推送消息
    }
}
