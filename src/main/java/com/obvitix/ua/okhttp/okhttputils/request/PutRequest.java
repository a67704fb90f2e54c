/*
 * Builds an OkHttp PUT request whose body is either the one set through requestBody or, if none
 * was set, the inherited multipart body. generateRequest adds the body's length as a
 * Content-Length header, then copies the shared headers, url and tag into the request.
 */
package com.obvitix.ua.okhttp.okhttputils.request;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PutRequest extends BaseRequest<PutRequest> {

    private RequestBody requestBody;

    public PutRequest(String url) {
        super(url);
    }

    public PutRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        // An explicit body takes precedence over any form parameters or files gathered for the
        // multipart body.
        if (requestBody != null) return requestBody;
        return generateMultipartRequestBody();
    }

    @Override
    protected Request generateRequest(RequestBody requestBody) {
        Request.Builder requestBuilder = new Request.Builder();
        try {
            // This must come before appendHeaders so that the length is copied into the builder;
            // if the body's length throws, no Content-Length is added.
            headers.put("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        appendHeaders(requestBuilder);
        return requestBuilder
                .put(requestBody)
                .url(url)
                .tag(tag)
                .build();
    }
}
