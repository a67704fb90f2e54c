/*
 * Runnable whose run only calls the manager's notifyRequestCancelled; it keeps no other state.
 */
package com.melvizo.store.core.main.manager.update;

class LoadLocalDataRunnable implements Runnable {
    final AppUpdateDataLoadManager manager;

    LoadLocalDataRunnable(AppUpdateDataLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.notifyRequestCancelled();
    }
}
