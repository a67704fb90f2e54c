/*
 * Runnable whose run only calls the manager's rebuildAndNotify; it keeps no other state.
 */
package com.melvizo.store.core.main.manager.update;

class ReloadDataRunnable implements Runnable {
    final AppUpdateDataLoadManager manager;

    ReloadDataRunnable(AppUpdateDataLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.rebuildAndNotify();
    }
}
