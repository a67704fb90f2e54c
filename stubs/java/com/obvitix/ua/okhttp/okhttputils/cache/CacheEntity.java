/*
 * Stand-in for the HTTP utility library that the upgrade SDK bundles under com.obvitix.ua.okhttp
 * (no registry serves it): a cached answer with its headers and local expiry.
 */
package com.obvitix.ua.okhttp.okhttputils.cache;

import com.obvitix.ua.okhttp.okhttputils.model.HttpHeaders;

public class CacheEntity<T> {
    private String key;
    private T data;
    private long localExpire;
    private HttpHeaders responseHeaders;

    public void setKey(String key) {
        this.key = key;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setLocalExpire(long localExpire) {
        this.localExpire = localExpire;
    }

    public void setResponseHeaders(HttpHeaders responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public HttpHeaders getResponseHeaders() {
        return responseHeaders;
    }
}
