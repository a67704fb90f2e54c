/*
 * Runnable that only calls rebuildAndNotify on the given manager when run.
 */
package com.melvizo.store.core.main.manager.update;

class ReloadRunnable implements Runnable {

    final AppUpdateDataLoadManager manager;

    ReloadRunnable(AppUpdateDataLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.rebuildAndNotify();
    }
}
