/*
 * Decodes one image from local storage like the non-caching decode task. On success it also stores
 * the bitmap in the loader's image cache before delivering it to a single callback with loadType
 * 1.
 */
package com.melvizo.store.common.image;

import android.graphics.Bitmap;

import com.melvizo.concurrent.BaseTask;

class CachingBitmapDecodeTask extends BaseTask {
    final String directory;
    final String fileName;
    final int width;
    final int height;
    final boolean sampled;
    final String cacheKey;
    final BitmapCallback callback;
    final AsyncImageLoader loader;

    CachingBitmapDecodeTask(AsyncImageLoader loader, String taskUrl, String taskName, String taskKey, BitmapCallback taskCallback, String directory, String fileName, int width, int height, boolean sampled, String cacheKey, BitmapCallback callback) {
        super(taskUrl, taskName, taskKey, taskCallback);
        this.loader = loader;
        this.directory = directory;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
        this.sampled = sampled;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;

        try {
            bitmap = this.loader.loadLocalBitmap(this.directory, this.fileName, this.width, this.height, this.sampled);
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError in decode falls through with bitmap null and is reported as a
            // failure.
            e.printStackTrace();
        }

        if (bitmap == null) {
            this.loader.deliverBitmap(bitmap, this.cacheKey, false, 1, this.callback);
        } else {
            // Cached under cacheKey, whereas the loading tasks in this package cache under
            // fileName.
            this.loader.imageCache.put(this.cacheKey, bitmap);
            this.loader.deliverBitmap(bitmap, this.cacheKey, true, 1, this.callback);
        }

    }
}
