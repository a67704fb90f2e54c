/*
 * Runs one background round of the evening reminder. It counts the updatable apps and, with five
 * or more, posts a notification naming one of them and records that it posted. It always clears
 * the manager's alarmScheduled flag at the end, whether or not a notification was shown.
 */
package com.melvizo.store.core.notification;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.core.database.bean.UpdateApp;
import com.melvizo.store.core.main.manager.update.AppUpdateDataLoadManager;
import com.melvizo.store.core.report.NotificationReport;

import java.util.Map;

class UpdateCheckRunnable implements Runnable {
	final AppCenterNotificationCheckUpdateManager$AutoCheckAlarmReceiver receiver;

	UpdateCheckRunnable(AppCenterNotificationCheckUpdateManager$AutoCheckAlarmReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		int updateAppCount = 0;
		Map<String, UpdateApp> packageInfos = AppUpdateDataLoadManager
				.getUpdatableAppsMap(receiver.manager.context);
		// A null map counts as zero updates, so no notification is posted.
		if (packageInfos != null) {
			updateAppCount = packageInfos.size();
		}
		if (updateAppCount >= 5) {
			String key = AppCenterNotificationCheckUpdateManager.pickUpdateKey(
					receiver.manager.context, packageInfos);
			String appName = AppUtils.getAppName(receiver.manager.context, key);
			// Passes the count minus one next to the chosen app's name: with 7 updates, one app's
			// name is shown alongside 6.
			String remind = receiver.manager.context.getString(
					R.string.appcenter_notification_update_content, appName, "" + (--updateAppCount));
			NotificationReport.reportFirstNotice(receiver.manager.context);
			UpdateNotificationHelper.showNotification(receiver.manager.context, remind);
			// Stamps type -1, so the next reminder is held back by the 8-hour rule.
			AppCenterNotificationCheckUpdateManager.recordClickWithoutType(receiver.manager.context);
		}
		receiver.manager.alarmScheduled = false;
	}
}
