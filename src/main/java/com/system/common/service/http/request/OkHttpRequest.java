/*
 * Template for the concrete request types. Subclasses supply only the HTTP method and body through
 * method(), and generateRequest wraps that with the shared url, tag and headers.
 */
package com.system.common.service.http.request;

import java.util.Map;

import okhttp3.Request;

/**
 * One request as the builders describe it; build() wraps it in a Call.
 */
public abstract class OkHttpRequest {
    protected final String url;
    protected final Object tag;
    protected final Map<String, String> headers;
    protected final Map<String, String> params;
    /**
     * Read by AdHttpClient.enqueue and passed to every callback, so callers can tell results
     * apart.
     */
    protected final int id;

    protected OkHttpRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params, int id) {
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.params = params;
        this.id = id;
    }

    protected abstract Request.Builder method(Request.Builder builder);

    Request generateRequest() {
        // method() is applied before the headers. Request.Builder.url throws for a malformed url,
        // so a bad url surfaces when Call.getCall first builds the request.
        Request.Builder builder = method(new Request.Builder().url(url).tag(tag));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // addHeader appends rather than replacing, so every map entry is added as its own
                // header line.
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    public Call build() {
        return new Call(this);
    }

    public int getId() {
        return id;
    }
}
