/*
 * Builds and posts the update reminder as notification id 1, and removes it again. Four
 * PendingIntents open AppCenterNotificationEmptyActivity with extra_type 1 (body tap), 4
 * (cleared), 2 (update text) and 3 (ignore text), so every user reaction ends in that activity.
 * The static isShowing flag follows the last post or cancel in this process, and
 * cancelAndRecordClick uses it to record a reaction only for a notification it actually removed.
 */
package com.melvizo.store.core.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.xender.melvizo.R;
import com.melvizo.store.common.device.DeviceInfo;

import java.lang.reflect.Field;

public class UpdateNotificationHelper {

	/**
	 * A static per-process flag that is not restored from the system, so it starts false after a
	 * process restart even if the notification is still visible.
	 */
	public static boolean isShowing = false;

	public static void showNotification(Context context, String remind) {
		if (context != null) {
			Intent intent = new Intent(context, AppCenterNotificationEmptyActivity.class);
			intent.putExtra("extra_type", 1);
			// Each PendingIntent uses its own request code (0 to 3) because the intents differ
			// only in extras, which Intent.filterEquals ignores. With a single code,
			// FLAG_UPDATE_CURRENT would make all four share the last intent's extras.
			PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Intent piIntentByDismiss = new Intent(context, AppCenterNotificationEmptyActivity.class);
			piIntentByDismiss.putExtra("extra_type", 4);
			PendingIntent piDismiss = PendingIntent.getActivity(context, 1, piIntentByDismiss,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Intent piIntentByUserUpdate = new Intent(context,
					AppCenterNotificationEmptyActivity.class);
			piIntentByUserUpdate.putExtra("extra_type", 2);
			PendingIntent piUserUpdate = PendingIntent.getActivity(context, 2, piIntentByUserUpdate,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Intent piIntentByUserUpdateNow = new Intent(context,
					AppCenterNotificationEmptyActivity.class);
			piIntentByUserUpdateNow.putExtra("extra_type", 3);
			PendingIntent piUserUpdateNow = PendingIntent.getActivity(context, 3,
					piIntentByUserUpdateNow, PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews rv = new RemoteViews(context.getPackageName(),
					R.layout.appcenter_notification_layout_update_normal);
			rv.setTextViewText(R.id.appcenter_notification_content_txt, remind);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setSmallIcon(R.drawable.appcenter_icon);
			builder.setTicker(remind);
			Notification notification = builder.build();
			// The expanded layout with the two action texts is attached only on API 16 and up;
			// older devices get only the plain layout with the body-tap and clear actions.
			if (DeviceInfo.hasApi16) {
				RemoteViews rvBigView = new RemoteViews(context.getPackageName(),
						R.layout.appcenter_notification_layout_update_big);
				rvBigView
						.setTextViewText(R.id.appcenter_notification_content_txt, remind);
				rvBigView.setOnClickPendingIntent(R.id.appcenter_notification_ignore_text, piUserUpdateNow);
				rvBigView.setOnClickPendingIntent(R.id.appcenter_notification_update_text, piUserUpdate);
				// bigContentView, priority and PRIORITY_MAX are set through reflection. If any
				// lookup fails, the exception is only printed and the notification is still
				// posted, possibly without the big view or maximum priority.
				try {
					Field fieldBigContentView = Notification.class.getField("bigContentView");
					fieldBigContentView.set(notification, rvBigView);
					Field fieldPriority = Notification.class.getField("priority");
					Field fieldPriorityMax = Notification.class.getField("PRIORITY_MAX");
					fieldPriority.setInt(notification, (Integer) fieldPriorityMax.get(null));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			notification.when = System.currentTimeMillis() + 1471228928L;
			// These assignments replace whatever the builder set. flags is assigned rather than
			// or-ed, so FLAG_AUTO_CANCEL is the only flag, and the system removes the notification
			// when its body is tapped.
			notification.contentView = rv;
			notification.contentIntent = pi;
			notification.deleteIntent = piDismiss;
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Uses the same id 1 that cancelNotification removes, so a new post replaces an
			// existing reminder.
			notifyMgr.notify(1, notification);
			isShowing = true;
		}
	}

	public static void cancelNotification(Context context) {
		if (context != null) {
			NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notifyMgr.cancel(1);
			isShowing = false;
		}
	}

	/**
	 * Cancels the reminder and stores type 2, a 3-day quiet period, only if this process last saw
	 * the reminder shown. isShowing is read before cancelNotification resets it.
	 */
	public static void cancelAndRecordClick(Context context) {
		if (context != null) {
			boolean wasShowing = isShowing;
			cancelNotification(context);
			if (wasShowing) {
				AppCenterNotificationCheckUpdateManager.recordUpdateLaterClick(context);
			}
		}
	}
}
