/*
 * Schedules a once-per-evening update reminder and tracks how the user last reacted to it. The
 * constructor registers the receiver for the alarm action, and scheduleAutoCheck arms a single
 * RTC_WAKEUP alarm. The receiver and UpdateCheckRunnable clear alarmScheduled when a round ends,
 * so the next call can re-arm. The last reaction, a type code plus a timestamp, is kept in
 * PreferenceStore; the record methods write it and shouldShowNotification reads it to decide how
 * long to stay quiet. pickUpdateKey chooses which updatable app the reminder names.
 */
package com.melvizo.store.core.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Time;

import com.melvizo.store.common.preference.PreferenceStore;
import com.melvizo.store.core.database.dao.AppStatisticDao;
import com.melvizo.store.core.database.bean.UpdateApp;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppCenterNotificationCheckUpdateManager {
	Context context;
	private AppCenterNotificationCheckUpdateManager$AutoCheckAlarmReceiver receiver;
	/**
	 * True from scheduleAutoCheck until a round ends or cancelAutoCheck runs. While it is set,
	 * further scheduleAutoCheck calls do nothing, so this manager arms at most one alarm at a
	 * time.
	 */
	boolean alarmScheduled;

	public AppCenterNotificationCheckUpdateManager(Context context) {
		this.context = context;
		receiver = new AppCenterNotificationCheckUpdateManager$AutoCheckAlarmReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zz.store.intent.action.ALARM_NOTIFICATION_UPDATE");
		context.registerReceiver(receiver, intentFilter);
	}

	public void scheduleAutoCheck() {
		if (alarmScheduled) {
			return;
		}
		alarmScheduled = true;
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.zz.store.intent.action.ALARM_NOTIFICATION_UPDATE");
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the action, so
		// setting the alarm again replaces the earlier one instead of adding a second.
		PendingIntent pi = PendingIntent
				.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		long systemNow = System.currentTimeMillis();
		long trigerTime = 0;
		Time time = new Time();
		time.setToNow();
		int timeHourNow = time.hour;
		if (isInNightWindow()) {
			// within 19:00-21:59
			trigerTime = systemNow + 10 * 1000;
		} else {
			// Counts whole hours only and ignores minutes: at 15:40 the hour is 15, so the alarm
			// is set 4 hours later, at 19:40, inside the window.
			trigerTime = systemNow + (19 - timeHourNow) * 60 * 60 * 1000;
		}
		alarmMgr.set(AlarmManager.RTC_WAKEUP, trigerTime, pi);
	}

	public void cancelAutoCheck() {
		// After this, alarm broadcasts no longer reach the receiver, and a later scheduleAutoCheck
		// may arm a new alarm. Calling it twice makes unregisterReceiver throw
		// IllegalArgumentException.
		context.unregisterReceiver(receiver);
		alarmScheduled = false;
	}

	/**
	 * Uses the device's local hour, so hours 19, 20 and 21 qualify: 21:59 is inside the window and
	 * 22:00 is not.
	 */
	static boolean isInNightWindow() {
		Time time = new Time();
		time.setToNow();
		int timeHourNow = time.hour;
		return timeHourNow >= 19 && timeHourNow <= 21;
	}

	/**
	 * Returns whether the quiet period for the last recorded reaction has passed: 5 days after
	 * type 1, 3 days after types 2 and 3, 8 hours after type -1, and never for any other stored
	 * type. When it returns true it also resets both stored values to -1, so the next call
	 * measures from time -1 and passes at once. On a fresh install both preferences default to -1,
	 * which also passes.
	 */
	public static boolean shouldShowNotification(Context context) {
		boolean result = false;
		long now = System.currentTimeMillis();
		long lastClickTime = getLastClickTime(context);
		switch (getLastClickType(context)) {
		case 1: {
			// Example: with a type-1 click stored on day 0, the check passes from day 5 onward; on
			// day 4 it returns false and leaves the stored values untouched.
			if (now - lastClickTime >= 5 * 24 * 60 * 60 * 1000L) {
				saveLastClickTime(context, -1);
				saveLastClickType(context, -1);
				result = true;
			} else {
				result = false;
			}
			break;
		}
		case 2: {
			if (now - lastClickTime >= 3 * 24 * 60 * 60 * 1000L) {
				saveLastClickTime(context, -1);
				saveLastClickType(context, -1);
				result = true;
			} else {
				result = false;
			}
			break;
		}
		case 3: {
			if (now - lastClickTime >= 3 * 24 * 60 * 60 * 1000L) {
				saveLastClickTime(context, -1);
				saveLastClickType(context, -1);
				result = true;
			} else {
				result = false;
			}
			break;
		}
		case -1: {
			if (now - lastClickTime >= 8 * 60 * 60 * 1000L) {
				saveLastClickTime(context, -1);
				saveLastClickType(context, -1);
				result = true;
			} else {
				result = false;
			}
			break;
		}
		default: {
			result = false;
		}
		}
		return result;
	}

	/**
	 * Stores type 1, the longest quiet period (5 days); the notification activity calls this for
	 * its ignore button.
	 */
	public static void recordUpdateNowClick(Context context) {
		long now = System.currentTimeMillis();
		saveLastClickTime(context, now);
		saveLastClickType(context, 1);
	}

	/**
	 * Stores type 2 (3 days); used for a tap on the notification body or its update button, and by
	 * cancelAndRecordClick.
	 */
	public static void recordUpdateLaterClick(Context context) {
		saveLastClickTime(context, System.currentTimeMillis());
		saveLastClickType(context, 2);
	}

	/**
	 * Stores type 3 (3 days); used when the notification is cleared.
	 */
	public static void recordDismissClick(Context context) {
		saveLastClickTime(context, System.currentTimeMillis());
		saveLastClickType(context, 3);
	}

	/**
	 * Stores type -1 (8 hours); used when a reminder is posted, or skipped because the update
	 * screen is in front.
	 */
	public static void recordClickWithoutType(Context context) {
		saveLastClickTime(context, System.currentTimeMillis());
		saveLastClickType(context, -1);
	}

	public static long getLastClickTime(Context context) {
		// Defaults to -1 when never saved, which shouldShowNotification treats as long past.
		return PreferenceStore.getInstance(context).getLong("notification_lastest_user_click_time_key", -1L);
	}

	public static void saveLastClickTime(Context context, long time) {
		PreferenceStore.getInstance(context).putLong("notification_lastest_user_click_time_key", time);
	}

	public static int getLastClickType(Context context) {
		return PreferenceStore.getInstance(context).getInt("notification_lastest_user_click_type_key", -1);
	}

	public static void saveLastClickType(Context context, int type) {
		PreferenceStore.getInstance(context).putInt("notification_lastest_user_click_type_key", type);
	}

	/**
	 * Picks the first package of the usage list that has an update, otherwise
	 * any key of the map.
	 */
	public static String pickUpdateKey(Context context, Map<String, UpdateApp> packageInfos) {
		// A null context or map yields null. An empty map yields an empty string, because no
		// listed package can match and the iterator has no element.
		if (context != null && packageInfos != null) {
			List<String> packageNames = AppStatisticDao.getInstance(context).queryPackagesByUsage();
			if (packageNames != null) {
				for (int i = 0; i < packageNames.size(); i++) {
					String packagePicked = packageNames.get(i);
					if (packageInfos.containsKey(packagePicked)) {
						return packagePicked;
					}
				}
			}
			// Fallback when no listed package has an update: the first key in the map's own
			// iteration order.
			Iterator<Map.Entry<String, UpdateApp>> iter = packageInfos.entrySet().iterator();
			if (iter.hasNext()) {
				Map.Entry<String, UpdateApp> entry = iter.next();
				return entry.getKey();
			}
			return "";
		}
		return null;
	}
}
