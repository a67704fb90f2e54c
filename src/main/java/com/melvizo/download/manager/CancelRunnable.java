/*
 * Dispatched from DownloadTask.onComplete; under the task's listLock it passes the listener list
 * to notifyComplete and leaves the list intact.
 */
package com.melvizo.download.manager;

class CancelRunnable implements Runnable {
    final DownloadTask task;
    CancelRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (task.listLock) {
            DownloadListenerNotifier.notifyComplete(task.listeners, task.info.id, task.info);
        }
    }
}
