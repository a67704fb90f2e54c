/*
 * Wraps an OkHttpRequest and creates the matching OkHttp call on first use. enqueue and execute
 * then share that one call.
 */
package com.system.common.service.http.request;

import com.system.common.service.http.AdHttpClient;
import com.system.common.service.http.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * A built request, run on AdHttpClient's client either asynchronously (enqueue) or on the calling
 * thread (execute).
 */
public class Call {
    private final OkHttpRequest request;
    /**
     * An OkHttp call can run only once, so using both enqueue and execute on one Call makes OkHttp
     * throw.
     */
    private okhttp3.Call call;

    /**
     * Package-private, so code outside this package obtains a Call through OkHttpRequest.build().
     */
    Call(OkHttpRequest request) {
        this.request = request;
    }

    public OkHttpRequest getRequest() {
        return request;
    }

    public okhttp3.Call getCall() {
        if (call == null) {
            call = AdHttpClient.getInstance().getClient().newCall(request.generateRequest());
        }
        return call;
    }

    public void enqueue(Callback callback) {
        AdHttpClient.getInstance().enqueue(this, callback);
    }

    /**
     * Blocks the calling thread and returns the raw response. No Callback runs on this path.
     */
    public Response execute() throws IOException {
        return getCall().execute();
    }
}
