/*
 * Runnable that passes one download progress value to a DownloadCallback; the wallpaper progress
 * callback posts it through the loader.
 */
package com.melvizo.store.common.image;

import com.melvizo.store.common.download.DownloadCallback;

public class ProgressDeliveryTask implements Runnable {
    final AsyncImageLoader loader;
    private DownloadCallback listener;
    private long bytes;

    ProgressDeliveryTask(AsyncImageLoader loader, long bytes, DownloadCallback listener) {
        this.loader = loader;
        this.listener = null;
        this.bytes = bytes;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The listener is null once the wallpaper download has cleared it.
        if (this.listener != null) {
            this.listener.onProgress(this.bytes);
        }

    }
}
