package com.system.common.cachelibrary.cache.base;

/**
 * Identifies a cached resource; equal keys name the same cached file.
 */
public interface CacheKey {
}
