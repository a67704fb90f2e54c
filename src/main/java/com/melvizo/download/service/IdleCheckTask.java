/*
 * Timer task the service schedules to decide when it can end itself.
 */
package com.melvizo.download.service;

import java.util.TimerTask;

class IdleCheckTask extends TimerTask {
    final DownloadService service;

    IdleCheckTask(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Stop the service once nothing is downloading and no client holds a lock
        if (!this.service.taskManager.hasActiveTasks() && !this.service.lockManager.isLocked()) {
            // notifyQuit therefore runs on the Timer's background thread.
            this.service.notifyQuit();
        }

    }
}
