/*
 * Stand-in for the HTTP utility library that the upgrade SDK bundles under com.obvitix.ua.okhttp
 * (no registry serves it): the text answer callback, with the members the SDK calls.
 */
package com.obvitix.ua.okhttp.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class StringCallback {

    /** A successful answer's body. */
    public abstract void onResponse(boolean isFromCache, String body, Request request, Response response);

    /** A failed call (response null) or an answer that is not 2xx (exception null). */
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
