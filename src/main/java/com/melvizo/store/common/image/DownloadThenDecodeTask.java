/*
 * Network stage of a LoadBitmapTask. It downloads the owner's image, decodes it at the owner's
 * size, applies the owner's transformer if any, and caches the result under fileName. Unlike the
 * single-callback deferred task, it notifies every BitmapCallback registered in the loader's
 * CallbackHolder for that file, so all waiters for the file get the one result. Every result is
 * reported with loadType 2.
 */
package com.melvizo.store.common.image;

import android.graphics.Bitmap;

import com.melvizo.concurrent.BaseTask;
import com.melvizo.store.common.download.DownloadCallback;

import java.util.Iterator;

class DownloadThenDecodeTask extends BaseTask {
    final LoadBitmapTask owner;

    DownloadThenDecodeTask(LoadBitmapTask owner, String taskUrl, String taskName, String taskKey, BitmapCallback taskCallback) {
        super(taskUrl, taskName, taskKey, taskCallback);
        this.owner = owner;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;

        try {
            if (!this.owner.loader.downloadImage(this.owner.directory, this.owner.fileName, this.owner.cacheKey, false, (DownloadCallback)null)) {
                bitmap = null;
            } else {
                bitmap = this.owner.loader.loadLocalBitmap(this.owner.directory, this.owner.fileName, this.owner.width, this.owner.height, this.owner.sampled);
                if (this.owner.transformer != null) {
                    bitmap = this.owner.transformer.transform(this.owner.loader.context, bitmap);
                }
            }
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError during decode leaves bitmap null, which takes the failure branch
            // below.
            e.printStackTrace();
        }

        if (bitmap != null) {
            this.owner.loader.imageCache.put(this.owner.fileName, bitmap);
            // Iterating under mapLock keeps the callback list from changing while results are
            // handed out. If no holder exists for the file, nobody is notified.
            synchronized(this.owner.loader.mapLock) {
                if (this.owner.loader.loadingTasks.get(this.owner.fileName) != null) {
                    Iterator iterator = this.owner.loader.loadingTasks.get(this.owner.fileName).getCallbacks().iterator();

                    while(iterator.hasNext()) {
                        BitmapCallback callback = (BitmapCallback)iterator.next();
                        this.owner.loader.deliverBitmap(bitmap, this.owner.cacheKey, true, 2, callback);
                    }
                }
            }
        } else {
            // The failure path mirrors the success path: each waiter gets a null bitmap with
            // success false.
            synchronized(this.owner.loader.mapLock) {
                if (this.owner.loader.loadingTasks.get(this.owner.fileName) != null) {
                    Iterator iterator = this.owner.loader.loadingTasks.get(this.owner.fileName).getCallbacks().iterator();

                    while(iterator.hasNext()) {
                        BitmapCallback callback = (BitmapCallback)iterator.next();
                        this.owner.loader.deliverBitmap(bitmap, this.owner.cacheKey, false, 2, callback);
                    }
                }

            }
        }
    }
}
