package com.melvizo.store.common.image;

import android.graphics.Bitmap;

/**
 * key is the request's cacheKey, not the file name.
 */
public interface BitmapCallback {
    /**
     * @param loadType 1 when the bitmap was read from local storage, 2 after a network download
     */
    void onBitmapLoaded(Bitmap bitmap, String key, boolean success, int loadType);
}
