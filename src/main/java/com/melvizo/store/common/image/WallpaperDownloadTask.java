/*
 * Downloads one wallpaper to directory plus fileName and reports byte progress through a
 * WallpaperProgressCallback while it runs. When done it sends a broadcast carrying the caller's
 * result object, the product source and a success flag. It also passes the image size, or -1 by -1
 * on failure, to the size listener registered in pendingSizeTasks under cacheKey. Finally it
 * clears that holder's size and progress listeners, so late callbacks find nothing to notify. All
 * access to pendingSizeTasks happens under listLock.
 */
package com.melvizo.store.common.image;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.melvizo.concurrent.BaseTask;
import com.melvizo.store.common.apps.StorageUtils;
import com.melvizo.store.common.download.DownloadCallback;
import com.melvizo.store.core.channel.ChannelResolver;

import java.io.File;
import java.io.Serializable;

class WallpaperDownloadTask extends BaseTask {
    final String cacheKey;
    final String directory;
    final String fileName;
    final String url;
    final Object result;
    final AsyncImageLoader loader;

    WallpaperDownloadTask(AsyncImageLoader loader, String taskUrl, String taskName, String taskKey, BitmapCallback taskCallback, String directory, String fileName, String url, String cacheKey, Object result) {
        super(taskUrl, taskName, taskKey, taskCallback);
        this.loader = loader;
        this.directory = directory;
        this.fileName = fileName;
        this.url = url;
        this.cacheKey = cacheKey;
        this.result = result;
    }

    @Override
    public void run() {
        File file = null;
        // The file handle is built only when external storage is available; without it no size is
        // read, even if the download reports success.
        if (StorageUtils.isSdCardAvailable()) {
            file = new File(this.directory + this.fileName);
        }

        boolean downloaded = this.loader.downloadImage(this.directory, this.fileName, this.url, true, new WallpaperProgressCallback(this));
        Intent intent = new Intent("action.com.zz.store.wallpaper.download");
        // result must be Serializable or null, or this cast throws ClassCastException.
        intent.putExtra("wallpaper_download_return_value", (Serializable)this.result);
        intent.putExtra("wallpaper_download_product_source", ChannelResolver.getProductSource(this.loader.context));
        SizeCallback sizeListener;
        if (downloaded) {
            // A successful download whose file is missing sends no size callback, though the
            // broadcast still reports success.
            if (file != null && file.exists()) {
                // Read only the image bounds, without decoding the pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                float height = (float)options.outHeight;
                float width = (float)options.outWidth;
                synchronized(this.loader.listLock) {
                    if (this.loader.pendingSizeTasks.get(this.cacheKey) != null) {
                        sizeListener = this.loader.pendingSizeTasks.get(this.cacheKey).getSizeListener();
                        // The size is reported under url, not cacheKey, with loadType 2.
                        this.loader.deliverSize(width, height, this.url, true, 2, sizeListener);
                    }
                }
            }

            intent.putExtra("wallpaper_download_success", true);
        } else {
            intent.putExtra("wallpaper_download_success", false);
            synchronized(this.loader.listLock) {
                if (this.loader.pendingSizeTasks.get(this.cacheKey) != null) {
                    sizeListener = this.loader.pendingSizeTasks.get(this.cacheKey).getSizeListener();
                    this.loader.deliverSize(-1.0F, -1.0F, this.url, false, 2, sizeListener);
                }
            }
        }

        this.loader.context.sendBroadcast(intent);
        // Clearing runs after the broadcast on both paths; the holder itself is left in
        // pendingSizeTasks here.
        synchronized(this.loader.listLock) {
            if (this.loader.pendingSizeTasks.get(this.cacheKey) != null) {
                this.loader.pendingSizeTasks.get(this.cacheKey).setSizeListener((SizeCallback)null);
                this.loader.pendingSizeTasks.get(this.cacheKey).setProgressListener((DownloadCallback)null);
            }
        }
    }
}
