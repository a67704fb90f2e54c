/*
 * Launches the package "com.android.vending" through AppUtils with the application context of the
 * manager's activity, then calls the manager's notifyNoToken.
 */
package com.melvizo.store.core.main.manager.update;

import com.melvizo.store.common.apps.AppUtils;

class OpenPlayStoreRunnable implements Runnable {

    final AppUpdateDataLoadManager manager;

    OpenPlayStoreRunnable(AppUpdateDataLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AppUtils.launchApp(manager.activity.getApplicationContext(), "com.android.vending");
        manager.notifyNoToken();
    }
}
