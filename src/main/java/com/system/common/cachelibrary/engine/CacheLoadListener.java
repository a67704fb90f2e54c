/*
 * Callback contract of a cache load, reporting either the key with its cached file path or the
 * exception that stopped the load.
 */
package com.system.common.cachelibrary.engine;

import com.system.common.cachelibrary.cache.base.CacheKey;

/**
 * Result of CacheLoader.load. filePath is relative to the app's files directory.
 */
public interface CacheLoadListener {

    void onLoaded(CacheKey key, String filePath);

    void onFailed(Exception e);
}
