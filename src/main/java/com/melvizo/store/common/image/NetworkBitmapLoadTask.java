/*
 * Tries the local file first; a hit is cached under fileName and delivered with loadType 1. A miss
 * schedules a DeferredDecodeTask through replaceTask on the network pool, and that task downloads,
 * decodes and delivers on its own. With a null or shut-down pool, the miss is reported at once as
 * a failure with loadType 2. No lock or shared waiter list is involved.
 */
package com.melvizo.store.common.image;

import android.graphics.Bitmap;
import android.os.Looper;

import com.melvizo.concurrent.BaseTask;

/**
 * Single-callback variant of LoadBitmapTask. Only callback is notified, not the shared
 * CallbackHolder list.
 */
class NetworkBitmapLoadTask extends BaseTask {
    final String directory;
    final String fileName;
    final int width;
    final int height;
    final boolean sampled;
    final String cacheKey;
    final String url;
    final String fileNameSuffix;
    final BitmapCallback callback;
    final BitmapTransformer transformer;
    final AsyncImageLoader loader;

    NetworkBitmapLoadTask(AsyncImageLoader loader, String taskUrl, String taskName, String taskKey, BitmapCallback taskCallback, String directory, String fileName, int width, int height, boolean sampled, BitmapCallback callback, String cacheKey, String url, String fileNameSuffix, BitmapTransformer transformer) {
        super(taskUrl, taskName, taskKey, taskCallback);
        this.loader = loader;
        this.directory = directory;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
        this.sampled = sampled;
        this.callback = callback;
        this.cacheKey = cacheKey;
        this.url = url;
        this.fileNameSuffix = fileNameSuffix;
        this.transformer = transformer;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;

        try {
            bitmap = this.loader.loadLocalBitmap(this.directory, this.fileName, this.width, this.height, this.sampled);
            if (bitmap == null) {
                if (this.loader.networkLoadPool != null && !this.loader.networkLoadPool.isShutdown()) {
                    // The deferred task is named with fileNameSuffix rather than fileName and
                    // reads every other setting from this task.
                    DeferredDecodeTask deferredTask = new DeferredDecodeTask(this, this.url, this.fileNameSuffix, this.cacheKey, this.callback);
                    this.loader.networkLoadPool.replaceTask(deferredTask);
                } else if (Looper.myLooper() == Looper.getMainLooper()) {
                    this.callback.onBitmapLoaded(bitmap, this.cacheKey, false, 2);
                } else {
                    this.loader.deliverBitmap(bitmap, this.cacheKey, false, 2, this.callback);
                }
            } else {
                this.loader.imageCache.put(this.fileName, bitmap);
                this.loader.deliverBitmap(bitmap, this.cacheKey, true, 1, this.callback);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Any OutOfMemoryError caught here is reported to the callback as a failure with
            // loadType 1, passing whatever bitmap had been decoded so far.
            this.loader.deliverBitmap(bitmap, this.cacheKey, false, 1, this.callback);
        }

    }
}
