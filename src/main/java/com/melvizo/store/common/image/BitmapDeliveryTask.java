/*
 * Runnable that carries one finished bitmap load result (bitmap, key, success flag, loadType) and
 * passes it to a single BitmapCallback when it is run.
 */
package com.melvizo.store.common.image;

import android.graphics.Bitmap;

public class BitmapDeliveryTask implements Runnable {
    final AsyncImageLoader loader;
    private Bitmap bitmap;
    private String cacheKey;
    private BitmapCallback callback;
    private int loadType;
    private boolean success;

    BitmapDeliveryTask(AsyncImageLoader loader, Bitmap bitmap, String cacheKey, boolean success, int loadType, BitmapCallback callback) {
        this.loader = loader;
        this.bitmap = null;
        this.callback = null;
        this.cacheKey = null;
        this.bitmap = bitmap;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.loadType = loadType;
        this.success = success;
    }

    @Override
    public void run() {
        // A null callback makes the run a no-op.
        if (this.callback != null) {
            this.callback.onBitmapLoaded(this.bitmap, this.cacheKey, this.success, this.loadType);
        }

    }
}
