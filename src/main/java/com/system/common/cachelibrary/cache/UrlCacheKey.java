/*
 * Cache key that identifies a resource purely by its URL string.
 */
package com.system.common.cachelibrary.cache;

import com.system.common.cachelibrary.cache.base.CacheKey;

/**
 * A resource identified by its URL.
 */
public class UrlCacheKey implements CacheKey {
    private final String url;

    public UrlCacheKey(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null URL into "null", so two keys with null URLs are equal and no
        // null check is needed.
        return o instanceof UrlCacheKey && String.valueOf(url).equals(String.valueOf(((UrlCacheKey) o).url));
    }

    @Override
    public int hashCode() {
        // Uses the same String.valueOf form as equals, keeping equal keys' hash codes equal in
        // hash maps.
        return String.valueOf(url).hashCode();
    }
}
