/*
 * Background service that dispatches work by the integer "key_request_type" extra of each start
 * intent: 1 builds the app-usage monitor on a worker thread, 3 reacts to a package being added or
 * removed, 4 runs a self-update, 5 and 6 start and stop the update scheduler and alarm, and 7
 * schedules the update-check notification. Helper objects are created lazily on the first matching
 * request and kept in fields, so later requests and onDestroy reach the same instances. onDestroy
 * releases whichever of the monitor, self-update manager and notification manager exist.
 */
package com.melvizo.store.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.melvizo.store.common.pkg.PackageChangeHandler;
import com.melvizo.store.common.apps.AppUsageMonitor;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.core.main.manager.AppManager;
import com.melvizo.store.core.notification.AppCenterNotificationCheckUpdateManager;
import com.melvizo.store.core.schedule.AlarmScheduler;
import com.melvizo.store.core.schedule.UpdateScheduler;
import com.melvizo.store.core.selfupdate.SelfUpdateManager;

public class AppCenterService extends Service {

    /**
     * Package-visible so AppCenterInitTask can assign it from its worker thread; it stays null
     * until that task has run.
     */
    AppUsageMonitor appStore;
    private SelfUpdateManager selfUpdateManager;
    private UpdateScheduler updateScheduler;
    private AppCenterNotificationCheckUpdateManager notificationUpdateManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.error("AppCenter", "AppCenterService.onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.error("AppCenter", "AppCenterService.onStartCommand(" + intent + ", " + flags + ", " + startId + ")");
        // Android may pass a null intent when it restarts the service; nothing is dispatched then.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing type yields -1, which matches no case and is ignored.
            int requestType = bundle.getInt("key_request_type", -1);
            switch (requestType) {
                case 1:
                    // The init task is started only while no monitor exists, so type-1 requests
                    // after it is built do nothing.
                    if (appStore == null) {
                        new Thread(new AppCenterInitTask(this)).start();
                    }
                    break;
                case 3:
                    String packageName = bundle.getString("key_packageName");
                    String action = bundle.getString("key_action");
                    // Both the package name and the broadcast action must be non-empty; otherwise
                    // the request is ignored.
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(action)) {
                        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                            PackageChangeHandler.onPackageRemoved(getApplicationContext(), packageName);
                        } else if (!Intent.ACTION_PACKAGE_REPLACED.equals(action) && Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                            PackageChangeHandler.onPackageAdded(getApplicationContext(), packageName);
                            AppManager.saveRecentPackage(packageName);
                        }
                        // Called for every package event that has both fields, whatever the
                        // action.
                        AppManager.resetInstalledPackageNames();
                    }
                    break;
                case 4:
                    // Created once and reused, so onDestroy stops listening on the same instance
                    // that started the update.
                    if (selfUpdateManager == null) {
                        selfUpdateManager = new SelfUpdateManager(getApplicationContext());
                    }
                    selfUpdateManager.startUpdate();
                    break;
                case 5:
                    // The scheduler is a shared singleton; keeping it in the field lets a later
                    // type-6 request stop it.
                    updateScheduler = UpdateScheduler.getInstance();
                    updateScheduler.start(getApplicationContext());
                    AlarmScheduler.getInstance(this).start();
                    break;
                case 6:
                    AlarmScheduler.getInstance(this).stop();
                    // Null when no type-5 request has reached this service instance, so only the
                    // alarm is stopped then.
                    if (updateScheduler != null) {
                        updateScheduler.stop();
                    }
                    break;
                case 7:
                    if (notificationUpdateManager == null) {
                        notificationUpdateManager = new AppCenterNotificationCheckUpdateManager(getApplicationContext());
                    }
                    // Falls through into default, which only breaks.
                    notificationUpdateManager.scheduleAutoCheck();
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appStore != null) {
            appStore.destroy();
        }
        if (selfUpdateManager != null) {
            selfUpdateManager.stopListening();
        }
        if (notificationUpdateManager != null) {
            notificationUpdateManager.cancelAutoCheck();
        }
    }
}
