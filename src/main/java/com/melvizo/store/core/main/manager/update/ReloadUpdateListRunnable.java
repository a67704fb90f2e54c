/*
 * Runnable whose run only calls the manager's notifyNoToken; it keeps no other state.
 */
package com.melvizo.store.core.main.manager.update;

class ReloadUpdateListRunnable implements Runnable {

    final AppUpdateDataLoadManager manager;

    ReloadUpdateListRunnable(AppUpdateDataLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.notifyNoToken();
    }
}
