/*
 * Stand-in for the HTTP utility library that the upgrade SDK bundles under com.obvitix.ua.okhttp
 * (no registry serves it): how a request uses the cache. Only the default mode is named.
 */
package com.obvitix.ua.okhttp.okhttputils.cache;

public enum CacheMode {
    /** Follows the answer's cache headers. */
    DEFAULT
}
