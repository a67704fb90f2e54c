/*
 * Holding the task's listLock, passes the listeners to notifyComplete and then clears the list, so
 * later runnables for this task find it empty.
 */
package com.melvizo.download.manager;

class CancelAndClearRunnable implements Runnable {
    final DownloadTask task;

    CancelAndClearRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (task.listLock) {
            DownloadListenerNotifier.notifyComplete(task.listeners, task.info.id, task.info);
            task.listeners.clear();
        }
    }
}
