/*
 * The callback contract of HttpRequest.execute: onStart comes first, then exactly one of
 * onSuccess, onHttpError or onError.
 */
package com.melvizo.utils.net;

import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import org.apache.http.HttpResponse;

/**
 * Receives the outcome of one {@link HttpRequest}. The calls arrive on the thread that runs the
 * request, so implementations post their view work to the main thread.
 */
public interface HttpCallback {

    /**
     * Called before the connection opens, on the same thread as the outcome call that follows.
     */
    void onStart(HttpRequest request);

    /** A 2xx answer; its body is in {@link HttpResponseBody#getData()}. */
    void onSuccess(HttpRequest request, HttpResponseBody response);

    /** The server answered with another status code. */
    void onHttpError(HttpRequest request, HttpResponse response, int statusCode);

    /** No answer: the connection failed or broke off. */
    void onError(HttpRequest request, int errorCode);
}
