/*
 * Picks one presentation per push. A push with a notification part gets the notification form; any
 * other gets the app-push form, which does nothing when there is no app part.
 */
package com.lb.lbpushcommon;

import android.content.Context;

/**
 * Shows, inside the client app, a push the push service handed to it.
 */
public class PushNotifier extends ExternalNotifier {

	public PushNotifier(Context context) {
		super(context);
	}

	public void notifyPush(PushInfo info) {
		if (info.getNotification() != null)
			showNotification(info);
		else
			showAppPush(info);
	}
}
