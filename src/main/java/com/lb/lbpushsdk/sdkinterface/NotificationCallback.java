/*
 * Single-method callback that receives a context and the notification's content string.
 */
package com.lb.lbpushsdk.sdkinterface;

import android.content.Context;

/**
 * The host app's hook for notifications of type 1 that the push service hands to it.
 */
public interface NotificationCallback {
	void onShowNotification(Context context, String content);
}
