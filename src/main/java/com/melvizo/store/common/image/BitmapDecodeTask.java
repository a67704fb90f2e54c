/*
 * Background task that decodes one image from local storage and reports the outcome to a single
 * callback with loadType 1. It asks the loader to read directory plus fileName at the requested
 * size and sampling, then hands the bitmap and a success flag to deliverBitmap. The result is not
 * put in the image cache.
 */
package com.melvizo.store.common.image;

import android.graphics.Bitmap;

import com.melvizo.concurrent.BaseTask;

class BitmapDecodeTask extends BaseTask {
    final String directory;
    final String fileName;
    final int width;
    final int height;
    final boolean sampled;
    final String cacheKey;
    final BitmapCallback callback;
    final AsyncImageLoader loader;

    BitmapDecodeTask(AsyncImageLoader loader, String taskUrl, String taskName, String taskKey, BitmapCallback taskCallback, String directory, String fileName, int width, int height, boolean sampled, String cacheKey, BitmapCallback callback) {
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
            e.printStackTrace();
        }

        if (bitmap == null) {
            this.loader.deliverBitmap(bitmap, this.cacheKey, false, 1, this.callback);
        } else {
            this.loader.deliverBitmap(bitmap, this.cacheKey, true, 1, this.callback);
        }

    }
}
