/*
 * Stand-in for the HTTP utility library that the upgrade SDK bundles under com.obvitix.ua.okhttp
 * (no registry serves it): the base of a request, with the members its request classes call.
 */
package com.obvitix.ua.okhttp.okhttputils.request;

import com.obvitix.ua.okhttp.okhttputils.model.HttpHeaders;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseRequest<R extends BaseRequest> {
    protected String url;
    protected Object tag;
    protected HttpHeaders headers = new HttpHeaders();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    protected void appendHeaders(Request.Builder builder) {
        for (Map.Entry<String, String> header : headers.entries()) {
            builder.header(header.getKey(), header.getValue());
        }
    }

    /** The body when no other is set: this request has no form fields, so it is empty. */
    protected RequestBody generateMultipartRequestBody() {
        return RequestBody.create(null, new byte[0]);
    }

    protected abstract RequestBody generateRequestBody();

    protected abstract Request generateRequest(RequestBody requestBody);
}
