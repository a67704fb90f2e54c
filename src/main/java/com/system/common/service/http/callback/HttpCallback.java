/*
 * Reads the whole response body into one String. An OkHttp body can be consumed only once, so
 * parse must not be called twice on the same response.
 */
package com.system.common.service.http.callback;

import okhttp3.Response;

/**
 * Callback for a text body. Subclasses override onResponse or onSuccess; onResponse hands the body
 * to onSuccess.
 */
public abstract class HttpCallback extends Callback<String> {

    @Override
    public String parse(Response response, int id) throws Exception {
        return response.body().string();
    }

    @Override
    public void onResponse(String response, int id) {
        onSuccess(response, id);
    }

    /**
     * Empty by default, so a subclass overrides only the hook it needs.
     */
    public void onSuccess(String response, int id) {
    }
}
