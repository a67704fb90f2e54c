/*
 * Forwards each progress update from a wallpaper download to the progress listener currently
 * stored in pendingSizeTasks for the task's cacheKey, by posting a ProgressDeliveryTask through
 * the loader.
 */
package com.melvizo.store.common.image;

import com.melvizo.store.common.download.DownloadCallback;

class WallpaperProgressCallback implements DownloadCallback {
    final WallpaperDownloadTask task;

    WallpaperProgressCallback(WallpaperDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long progress) {
        synchronized(this.task.loader.listLock) {
            if (this.task.loader.pendingSizeTasks.get(this.task.cacheKey) != null) {
                DownloadCallback progressListener = this.task.loader.pendingSizeTasks.get(this.task.cacheKey).getProgressListener();
                ProgressDeliveryTask deliveryTask = new ProgressDeliveryTask(this.task.loader, progress, progressListener);
                // The listener is looked up on every update, so once the task clears it, later
                // updates post a task that does nothing.
                this.task.loader.post(deliveryTask);
            }

        }
    }
}
