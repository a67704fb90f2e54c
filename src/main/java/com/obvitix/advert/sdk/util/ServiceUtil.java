/*
 * Binds and unbinds AdvertIntentService by explicit class, with the caller's ServiceConnection
 * receiving the binder.
 */
package com.obvitix.advert.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.system.common.service.AdvertIntentService;

/**
 * Binds the ad service, which runs in this app's process.
 */
public class ServiceUtil {

    public static boolean bindAdService(Context context, ServiceConnection connection) {
        // BIND_AUTO_CREATE starts the service if it is not running. The return value is false when
        // the system cannot bind it.
        return context.bindService(new Intent(context, AdvertIntentService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void unBindAdService(ServiceConnection connection, Context context) {
        try {
            // unbindService throws IllegalArgumentException for a connection that is not bound.
            // Catching it makes an unbind without a matching bind, or a second unbind, harmless.
            context.unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
