/*
 * Runnable that sets the task's DownloadInfo status to 1 and then fires onStart for the task id
 * through DownloadListenerNotifier, so listeners already see the new status.
 */
package com.melvizo.download.manager;

import java.util.List;

class RestartNotifier implements Runnable {
    final DownloadManager manager;
    final DownloadTask task;
    final List listeners;

    RestartNotifier(final DownloadManager manager, final DownloadTask task, final List listeners) {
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
