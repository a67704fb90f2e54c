/*
 * Keeps decoded bitmaps in memory in an LruCache that is keyed by string and sized in bytes.
 */
package com.melvizo.store.common.image.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The decoded-bitmap cache in memory, holding at most the given number of bytes; the least
 * recently used bitmaps leave first.
 */
public class DiskImageCache implements ImageCache {
    private final LruCache<String, Bitmap> cache;

    public DiskImageCache(int maxBytes) {
        cache = new BitmapLruCache(maxBytes);
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }

    @Override
    public void put(String key, Bitmap bitmap) {
        // LruCache throws on a null key or value, so nulls are dropped here instead.
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

    static class BitmapLruCache extends LruCache<String, Bitmap> {
        BitmapLruCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Sizing by getByteCount makes maxBytes a byte budget, not an entry count: a 100x100
            // ARGB_8888 bitmap counts 40000. A bitmap's size must not change while it is cached.
            return bitmap.getByteCount();
        }
    }
}
