/*
 * Dispatched from DownloadTask.onResume; under the task's listLock it passes the task's listeners
 * to DownloadListenerNotifier.notifyResume.
 */
package com.melvizo.download.manager;

class CompleteRunnable implements Runnable {
    final DownloadTask task;

    CompleteRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (task.listLock) {
            DownloadListenerNotifier.notifyResume(task.listeners, task.info.id, task.info);
        }
    }
}
