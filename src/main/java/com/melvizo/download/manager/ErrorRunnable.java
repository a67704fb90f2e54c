/*
 * Dispatched from DownloadTask.onStatusChange; under the task's listLock it forwards the
 * listeners, task id, stored error code and DownloadInfo to notifyStatusChange.
 */
package com.melvizo.download.manager;

class ErrorRunnable implements Runnable {
    final DownloadTask task;
    final int errorCode;

    ErrorRunnable(DownloadTask task, int errorCode) {
        this.task = task;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        synchronized (task.listLock) {
            DownloadListenerNotifier.notifyStatusChange(task.listeners, task.info.id, this.errorCode, task.info);
        }
    }
}
