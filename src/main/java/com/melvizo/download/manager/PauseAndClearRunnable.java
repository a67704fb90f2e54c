/*
 * Runs after DownloadTask.pause(): under listLock it passes the listeners to notifyStop, then
 * clears the list so later runnables find none.
 */
package com.melvizo.download.manager;

class PauseAndClearRunnable implements Runnable {
    final DownloadTask task;
    PauseAndClearRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (task.listLock) {
            DownloadListenerNotifier.notifyStop(task.listeners, task.info.id, task.info);
            task.listeners.clear();
        }
    }
}
