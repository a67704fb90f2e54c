package com.melvizo.download.manager;

import java.util.List;

/**
 * Runs through DownloadManager.dispatch. Sets the task's info status to 1, then sends onStart to
 * the listeners.
 */
class StartNotifier implements Runnable {
    final DownloadManager manager;
    final DownloadTask task;
    final List listeners;

    StartNotifier(final DownloadManager manager, final DownloadTask task, final List listeners) {
        this.manager = manager;
        this.task = task;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        DownloadInfo info = task.getInfo();
        info.setStatus(1);
        DownloadListenerNotifier.notifyStart(listeners, task.getTaskId(), info);
    }
}
