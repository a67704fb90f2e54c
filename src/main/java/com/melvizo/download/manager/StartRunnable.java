/*
 * Dispatched from DownloadTask.onPause before the transfer starts; under the task's listLock it
 * passes the listeners to notifyPause.
 */
package com.melvizo.download.manager;

class StartRunnable implements Runnable {

    final DownloadTask task;

    StartRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (task.listLock) {
            DownloadListenerNotifier.notifyPause(task.listeners, task.info.id, task.info);
        }
    }
}
