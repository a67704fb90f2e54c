/*
 * Static helpers that put a request type into an intent extra and start AppCenterService with it,
 * doing nothing for a null context. requestSync sends type 4, the self-update, and
 * requestUpdateCheck sends type 7 only after three checks pass.
 */
package com.melvizo.store.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.core.channel.ChannelResolver;
import com.melvizo.store.core.notification.AppCenterNotificationCheckUpdateManager;

/**
 * Service启动器，用于捆绑参数，直接启动Service.
 */
public class AppCenterServiceStarter {

    public static void requestSync(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, AppCenterService.class);
            Bundle bundle = new Bundle();
            // The key must match the one AppCenterService.onStartCommand reads with getInt.
            bundle.putInt("key_request_type", 4);
            intent.putExtras(bundle);
            context.startService(intent);
        }
    }

    /**
     * Sends request types 1 (the app-usage monitor) and 5 (the update scheduler and the daily
     * self-update alarm) to AppCenterService.
     */
    public static void requestBackgroundWork(Context context) {
        if (context != null) {
            // Each type goes in its own intent, so the service gets one onStartCommand call per
            // type, first 1 then 5.
            for (int type : new int[] {1, 5}) {
                context.startService(new Intent(context, AppCenterService.class).putExtra("key_request_type", type));
            }
        }
    }

    public static void requestUpdateCheck(Context context) {
        if (context != null) {
            // The request is sent only for channel id "3", when getNetworkType returns 1, and when
            // shouldShowNotification allows it; if any check fails nothing is sent.
            if ("3".equals(ChannelResolver.getChannelId(context))) {
                if (1 == NetworkUtils.getNetworkType(context)) {
                    if (AppCenterNotificationCheckUpdateManager.shouldShowNotification(context)) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(context, AppCenterService.class);
                        bundle.putInt("key_request_type", 7);
                        intent.putExtras(bundle);
                        context.startService(intent);
                    }
                }
            }
        }
    }
}
