/*
 * Downloads the owner's image, decodes it from disk at the owner's size and sampling, optionally
 * transforms it, and reports the outcome with loadType 2. A failed download skips decoding and
 * reports failure. A success caches the bitmap before delivery.
 */
package com.melvizo.store.common.image;

import android.graphics.Bitmap;

import com.melvizo.concurrent.BaseTask;
import com.melvizo.store.common.download.DownloadCallback;

/**
 * Download step for a NetworkBitmapLoadTask, run through replaceTask. It uses the owner's
 * settings and notifies only the owner's callback.
 */
class DeferredDecodeTask extends BaseTask {
    final NetworkBitmapLoadTask owner;

    DeferredDecodeTask(NetworkBitmapLoadTask owner, String taskUrl, String taskName, String taskKey, BitmapCallback taskCallback) {
        super(taskUrl, taskName, taskKey, taskCallback);
        this.owner = owner;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;

        try {
            if (this.owner.loader.downloadImage(this.owner.directory, this.owner.fileName, this.owner.cacheKey, false, (DownloadCallback)null)) {
                bitmap = this.owner.loader.loadLocalBitmap(this.owner.directory, this.owner.fileName, this.owner.width, this.owner.height, this.owner.sampled);
                if (this.owner.transformer != null) {
                    bitmap = this.owner.transformer.transform(this.owner.loader.context, bitmap);
                }
            } else {
                bitmap = null;
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError thrown by the decode leaves bitmap null and is reported as a
            // failure.
            e.printStackTrace();
        }

        if (bitmap == null) {
            this.owner.loader.deliverBitmap(bitmap, this.owner.cacheKey, false, 2, this.owner.callback);
        } else {
            // Cached by fileName while delivered under cacheKey.
            this.owner.loader.imageCache.put(this.owner.fileName, bitmap);
            this.owner.loader.deliverBitmap(bitmap, this.owner.cacheKey, true, 2, this.owner.callback);
        }

    }
}
