/*
 * Dispatched from DownloadTask.onStop; under the task's listLock it passes the listener list to
 * notifyStop without clearing it.
 */
package com.melvizo.download.manager;

class PauseRunnable implements Runnable {
    final DownloadTask task;

    PauseRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (task.listLock) {
            DownloadListenerNotifier.notifyStop(task.listeners, task.info.id, task.info);
        }
    }
}
