/*
 * Acts as an invisible target for the update notification's PendingIntents. It reads extra_type,
 * reports the event, stores the user's reaction as a quiet-period type and cancels the
 * notification. For taps that ask to update, it also opens the update manager screen.
 */
package com.melvizo.store.core.notification;

import android.content.Intent;
import android.os.Bundle;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.core.AppCenterBaseActivity;
import com.melvizo.store.core.channel.ChannelResolver;
import com.melvizo.store.core.main.manager.update.AppUpdateManagerActivity;
import com.melvizo.store.core.report.AppReport;
import com.melvizo.store.core.report.NotificationReport;

/**
 * Handles clicks on the update notification and its buttons, then finishes.
 */

public class AppCenterNotificationEmptyActivity extends AppCenterBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the channel as the report source before any report below is sent.
        final String channelId = ChannelResolver.getChannelId(this);
        AppReport.setSource(channelId);

        Intent intent = getIntent();
        // Is -1 when the extra is missing; no case matches that value, so the activity just
        // finishes.
        int type = intent.getIntExtra("extra_type", -1);
        switch (type) {
            case 1: {
                // 通知栏显示更新弹窗(点击通知栏)
                AsyncRunner.ensureInitialized();
                NotificationReport.reportCompleteNotice(this);
                // Both the body tap and the update button store type 2, a 3-day quiet period in
                // shouldShowNotification.
                AppCenterNotificationCheckUpdateManager.recordUpdateLaterClick(this);
                UpdateNotificationHelper.cancelNotification(AppCenterNotificationEmptyActivity.this);

                Intent it = new Intent(this, AppUpdateManagerActivity.class);
                it.putExtra("entrance_id", 1);
                // REORDER_TO_FRONT brings an existing update-manager instance forward instead of
                // stacking a second one.
                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(it);
                break;
            }
            case 2: {
                // 更新弹窗（点击更新按钮）
                AsyncRunner.ensureInitialized();
                NotificationReport.reportUpdateNotification(this);
                AppCenterNotificationCheckUpdateManager.recordUpdateLaterClick(this);
                UpdateNotificationHelper.cancelNotification(AppCenterNotificationEmptyActivity.this);

                Intent it = new Intent(this, AppUpdateManagerActivity.class);
                it.putExtra("entrance_id", 1);
                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(it);
                break;
            }
            case 3: {
                // 忽略（点击忽略按钮）
                NotificationReport.reportIgnoreNotification(this);
                // The ignore button stores type 1, the 5-day quiet period.
                AppCenterNotificationCheckUpdateManager.recordUpdateNowClick(this);
                UpdateNotificationHelper.cancelNotification(AppCenterNotificationEmptyActivity.this);
                break;
            }
            case 4: {
                // 删除通知
                NotificationReport.reportNotificationCleared(this);
                // Clearing the notification stores type 3, a 3-day quiet period.
                AppCenterNotificationCheckUpdateManager.recordDismissClick(this);
                UpdateNotificationHelper.cancelNotification(AppCenterNotificationEmptyActivity.this);
                break;
            }
        }
        // Always finishes whatever the type, so this activity never stays on screen.
        finish();
    }
}
