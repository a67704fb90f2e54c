/*
 * Entry task for a shared image load. It first tries the local file; on a hit it transforms the
 * bitmap, caches it under fileName and notifies every waiter in the loader's CallbackHolder for
 * that file with loadType 1. On a miss it hands off to a DownloadThenDecodeTask on the network
 * pool, which then does the notifying itself. If the pool is null or shut down, the waiters are
 * failed with loadType 2 and the holder is cleared. The loader's mapLock guards every read of
 * loadingTasks.
 */
package com.melvizo.store.common.image;

import android.graphics.Bitmap;
import android.os.Looper;

import com.melvizo.concurrent.BaseTask;
import com.melvizo.store.common.apps.NetworkUtils;

import java.util.Iterator;

class LoadBitmapTask extends BaseTask {
    final String directory;
    final String fileName;
    final int width;
    final int height;
    final boolean sampled;
    final String cacheKey;
    final String url;
    final BitmapCallback callback;
    final BitmapTransformer transformer;
    final AsyncImageLoader loader;

    LoadBitmapTask(AsyncImageLoader loader, String taskUrl, String taskName, String taskKey, BitmapCallback taskCallback, String directory, String fileName, int width, int height, boolean sampled, String cacheKey, String url, BitmapCallback callback, BitmapTransformer transformer) {
        super(taskUrl, taskName, taskKey, taskCallback);
        this.loader = loader;
        this.directory = directory;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
        this.sampled = sampled;
        this.cacheKey = cacheKey;
        this.url = url;
        this.callback = callback;
        this.transformer = transformer;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;

        try {
            bitmap = this.loader.loadLocalBitmap(this.directory, this.fileName, this.width, this.height, this.sampled);
            if (bitmap == null) {
                // Not available locally: download it when the pool can take it, else report failure.
                if (this.loader.networkLoadPool != null && !this.loader.networkLoadPool.isShutdown()) {
                    // The download task holds this task as its owner and reads its directory,
                    // size, sampling, cacheKey and transformer when it runs later.
                    DownloadThenDecodeTask downloadTask = new DownloadThenDecodeTask(this, this.url, this.fileName, this.cacheKey, this.callback);
                    if (NetworkUtils.isNetworkAvailable(this.loader.context)) {
                        // With no network the task is queued with enqueueTask instead of running
                        // now.
                        this.loader.networkLoadPool.addTask(downloadTask);
                    } else {
                        this.loader.networkLoadPool.enqueueTask(downloadTask);
                    }
                    // Returning here skips the trailing failure block; the download task is now
                    // responsible for notifying the waiters.
                    return;
                } else {
                    synchronized(this.loader.mapLock) {
                        if (this.loader.loadingTasks.get(this.fileName) != null) {
                            Iterator iterator = this.loader.loadingTasks.get(this.fileName).getCallbacks().iterator();

                            while(iterator.hasNext()) {
                                BitmapCallback callback = (BitmapCallback)iterator.next();
                                // On the main thread the callback is called directly; from any
                                // other thread the result goes through deliverBitmap.
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    callback.onBitmapLoaded(bitmap, this.cacheKey, false, 2);
                                } else {
                                    this.loader.deliverBitmap(bitmap, this.cacheKey, false, 2, callback);
                                }
                            }
                        }

                        // Unlike the other delivery paths here, this branch also clears the
                        // holder, dropping its progress, size and bitmap listeners after the
                        // bitmap callbacks are notified.
                        if (this.loader.loadingTasks.get(this.fileName) != null) {
                            this.loader.loadingTasks.get(this.fileName).clear();
                        }

                        return;
                    }
                }
            } else {
                if (this.transformer != null) {
                    // The transform runs before caching, so the cache holds the transformed bitmap
                    // and every waiter receives that same instance.
                    bitmap = this.transformer.transform(this.loader.context, bitmap);
                }

                this.loader.imageCache.put(this.fileName, bitmap);
                synchronized(this.loader.mapLock) {
                    if (this.loader.loadingTasks.get(this.fileName) != null) {
                        Iterator iterator = this.loader.loadingTasks.get(this.fileName).getCallbacks().iterator();

                        while(iterator.hasNext()) {
                            BitmapCallback callback = (BitmapCallback)iterator.next();
                            // Waiters are notified, but the holder is not cleared on this path.
                            this.loader.deliverBitmap(bitmap, this.cacheKey, true, 1, callback);
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError thrown by the local decode leaves bitmap null and reaches the
            // block below.
            e.printStackTrace();
        }

        // Every path that leaves bitmap null without a queued download ends here, including
        // OutOfMemoryError in decode or transform. Waiters get a failure with loadType 1.
        if (bitmap == null) {
            synchronized(this.loader.mapLock) {
                if (this.loader.loadingTasks.get(this.fileName) != null) {
                    Iterator iterator = this.loader.loadingTasks.get(this.fileName).getCallbacks().iterator();

                    while(iterator.hasNext()) {
                        BitmapCallback callback = (BitmapCallback)iterator.next();
                        this.loader.deliverBitmap(bitmap, this.cacheKey, false, 1, callback);
                    }
                }

            }
        }
    }
}
