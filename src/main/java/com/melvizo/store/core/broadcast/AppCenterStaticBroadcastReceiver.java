/*
 * Handles system broadcasts: connectivity changes and power connect or disconnect each request an
 * update check through AppCenterServiceStarter, boot starts the push message service, and shutdown
 * sets a static flag. Push calls happen only when PushUtils reports push allowed and not
 * forbidden.
 */
package com.melvizo.store.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushsdk.sdkinterface.PushSdkClient;
import com.melvizo.store.core.service.AppCenterServiceStarter;

public class AppCenterStaticBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set true on ACTION_SHUTDOWN and reset on boot; while true, connectivity changes skip
     * notifying the push client.
     */
    private static boolean shutdown = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		final String actionString = intent.getAction();
		// Connectivity changes and power connect or disconnect all request the same update check; a
		// connectivity change also reaches the push service.
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(actionString)  ){
			AppCenterServiceStarter.requestUpdateCheck(context);
			if (!shutdown) {
				if (PushUtils.isPushAllowed(context) && ! PushUtils.isPushForbidden(context)) {
					PushSdkClient.getInstance().notifyNetworkChanged(context);
				}
			}
		}else if("android.intent.action.ACTION_POWER_CONNECTED".equals(actionString)){
			AppCenterServiceStarter.requestUpdateCheck(context);
		}else if("android.intent.action.ACTION_POWER_DISCONNECTED".equals(actionString)){
			AppCenterServiceStarter.requestUpdateCheck(context);
		}else if(actionString.equals(Intent.ACTION_BOOT_COMPLETED)){
			// Clearing the flag here lets connectivity changes reach the push client again after a
			// restart.
			shutdown = false;
			if (PushUtils.isPushAllowed(context) && ! PushUtils.isPushForbidden(context)) {
				PushSdkClient.getInstance().startMessageService(context, true);
			}
		}else if(actionString.equals(Intent.ACTION_SHUTDOWN)){
			shutdown = true;
		}
	}
}
