package com.system.common.service.http.builder;

import com.system.common.service.http.request.Call;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fluent base for the request builders: each setter returns this cast to T, so a chain keeps the
 * subclass type and ends in its build().
 */
public abstract class RequestBuilder<T extends RequestBuilder> {


    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

  
    public T addHeader(String key, String val) {
        // The maps are created on first use and stay null if nothing is added; LinkedHashMap keeps
        // insertion order, and a repeated key overwrites its earlier value.
        if (this.headers == null) {
            headers = new LinkedHashMap<>();
        }
        this.headers.put(key, val);
        return (T) this;
    }

    public T addParam(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        this.params.put(key, val);
        return (T) this;
    }

    public abstract Call build();
}
