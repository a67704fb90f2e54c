/*
 * Runnable that carries one size result (width, height, key, success flag, loadType) and passes it
 * to a single SizeCallback when run. A failed wallpaper download sends -1 for both dimensions.
 */
package com.melvizo.store.common.image;

public class SizeDeliveryTask implements Runnable {
    final AsyncImageLoader loader;
    private SizeCallback callback;
    private String cacheKey;
    private boolean success;
    private float width;
    private float height;
    private int loadType;

    SizeDeliveryTask(AsyncImageLoader loader, float width, float height, String cacheKey, boolean success, int loadType, SizeCallback callback) {
        this.loader = loader;
        this.callback = null;
        this.cacheKey = null;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.success = success;
        this.width = width;
        this.height = height;
        this.loadType = loadType;
    }

    @Override
    public void run() {
        // A null callback makes the run a no-op.
        if (this.callback != null) {
            this.callback.onSizeKnown(this.width, this.height, this.cacheKey, this.success, this.loadType);
        }

    }
}
