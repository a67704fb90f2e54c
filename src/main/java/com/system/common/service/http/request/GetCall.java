/*
 * Plain GET: method only marks the builder as GET, and generateRequest supplies the url, tag and
 * headers.
 */
package com.system.common.service.http.request;

import java.util.Map;

import okhttp3.Request;

public class GetCall extends OkHttpRequest {

    public GetCall(String url, Object tag, Map<String, String> headers, Map<String, String> params, int id) {
        super(url, tag, headers, params, id);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.get();
    }
}
