/*
 * The contract for a string-keyed bitmap cache, which DiskImageCache implements.
 */
package com.melvizo.store.common.image.cache;

import android.graphics.Bitmap;

public interface ImageCache {
    Bitmap get(String key);

    void put(String key, Bitmap bitmap);

    void clear();
}
