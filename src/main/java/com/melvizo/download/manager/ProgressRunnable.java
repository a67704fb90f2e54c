/*
 * DownloadTask reuses one instance and calls setProgress before each dispatch, so run() reports,
 * under listLock, whatever fraction was set most recently.
 */
package com.melvizo.download.manager;

class ProgressRunnable implements Runnable {
    final DownloadTask task;
    float progress;

    ProgressRunnable(DownloadTask task, float progress) {
        this.task = task;
        this.progress = progress;
    }

    void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        synchronized (task.listLock) {
            DownloadListenerNotifier.notifyProgress(task.listeners, task.info.id, progress, task.info);
        }
    }
}
