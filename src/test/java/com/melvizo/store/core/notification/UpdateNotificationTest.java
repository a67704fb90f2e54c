/*
 * Runs an evening update check with five pending updates and follows the notification it produces.
 * The service started by requestUpdateCheck schedules an alarm, and firing that alarm posts
 * notification 1. Its content intent, run through AppCenterNotificationEmptyActivity, opens the
 * update manager, stores click type 2 and cancels the notification; its delete intent opens
 * nothing and stores click type 3. Both click types land in the same preference key, so the last
 * action wins.
 */
package com.melvizo.store.core.notification;

import static com.melvizo.stubs.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.melvizo.store.common.preference.PreferenceStore;
import com.melvizo.store.core.database.bean.UpdateApp;
import com.melvizo.store.core.database.dao.UpdateAppDao;
import com.melvizo.store.core.main.manager.ManagerDevice;
import com.melvizo.store.core.main.manager.update.AppUpdateManagerActivity;
import com.melvizo.store.core.service.AppCenterService;
import com.melvizo.store.core.service.AppCenterServiceStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UpdateNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eveningCheckWithFiveUpdatesNotifiesAndItsActionsAreRecorded() throws Exception {
        ManagerDevice.dropSingletons();
        ManagerDevice.install(app, "com.android.vending", 1);
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        prefs.putBoolean("appupdate_get_google_token_success_key", true);
        // Five rows at version 2 for five different packages give the check five updates to
        // report.
        for (int i = 0; i < 5; i++) {
            UpdateApp update = new UpdateApp();
            update.setPackageName("com.example.app" + i);
            update.setVersionCode(2);
            UpdateAppDao.getInstance(app).save(update);
        }
        // An active, connected Wi-Fi network is set before the check so it is found online.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Sets the clock to 20:00 today, leaving the other fields as they are, so the check runs
        // in the evening the test name refers to.
        Calendar evening = Calendar.getInstance();
        evening.set(Calendar.HOUR_OF_DAY, 20);
        SystemClock.setCurrentTimeMillis(evening.getTimeInMillis());

        // requestUpdateCheck only records a start intent; the test builds the service from that
        // intent and delivers startCommand itself.
        AppCenterServiceStarter.requestUpdateCheck(app);
        Robolectric.buildService(AppCenterService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The check runs when the scheduled alarm fires; await then polls until notification 1 has
        // been posted.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification shown = await(() -> shadowOf(notifications).getNotification(1));

        // The saved intent of the content PendingIntent is run through the activity, which must
        // start AppUpdateManagerActivity with entrance_id 1 and remove notification 1.
        Robolectric.buildActivity(AppCenterNotificationEmptyActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup();
        Intent updates = shadowOf(app).getNextStartedActivity();
        assertEquals(AppUpdateManagerActivity.class.getName(), updates.getComponent().getClassName());
        assertEquals(1, updates.getIntExtra("entrance_id", 0));
        assertEquals(2, prefs.getInt("notification_lastest_user_click_type_key", 0));
        assertNull(shadowOf(notifications).getNotification(1));

        // The delete intent goes through the same activity, yet no activity is started and the
        // stored click type becomes 3.
        Robolectric.buildActivity(AppCenterNotificationEmptyActivity.class,
                shadowOf(shown.deleteIntent).getSavedIntent()).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(3, prefs.getInt("notification_lastest_user_click_type_key", 0));
    }
}
