/*
 * Logs the action of every broadcast it receives and does nothing else with the intent.
 */
package com.lb.lbpushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lb.lbpushcommon.PushUtils;

/**
 * @ClassName: NotificationClickReceiver
 * @Description: 记录通知点击广播的action
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushUtils.log("NotificationClickReceiver", "intent=" + intent.getAction().toString());
    }
}
