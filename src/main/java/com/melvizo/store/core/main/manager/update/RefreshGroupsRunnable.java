/*
 * Runnable whose run only calls the manager's notifyLoginFailed; it keeps no other state.
 */
package com.melvizo.store.core.main.manager.update;

class RefreshGroupsRunnable implements Runnable {
    final AppUpdateDataLoadManager manager;

    RefreshGroupsRunnable(AppUpdateDataLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.notifyLoginFailed();
    }
}
