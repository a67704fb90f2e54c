/*
 * Registers two notification channels with names the caller gives: the first at default
 * importance, the second at low importance, which shows without sound.
 */
package com.notify.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The push SDK's two notification channels: one for notifications, one for app pushes.
 */
public class NotificationChannels {
	public static final String CHANNEL_ONE = "rms_sdk_channel_one";
	public static final String CHANNEL_TWO = "rms_sdk_channel_two";

	public static void createChannels(Context context, String nameOne, String nameTwo) {
		// Notification channels exist only from API 26, so older versions return early and need
		// none.
		if (Build.VERSION.SDK_INT < 26)
			return;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(CHANNEL_ONE, nameOne, NotificationManager.IMPORTANCE_DEFAULT));
		nm.createNotificationChannel(new NotificationChannel(CHANNEL_TWO, nameTwo, NotificationManager.IMPORTANCE_LOW));
	}
}
