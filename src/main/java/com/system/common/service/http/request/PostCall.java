/*
 * Request with a string body. The content and media type are fixed at construction and become a
 * new RequestBody each time generateRequest runs.
 */
package com.system.common.service.http.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST of a text body, sent as plain UTF-8 text unless another media type is given.
 */
public class PostCall extends OkHttpRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private final String content;
    private final MediaType mediaType;

    public PostCall(String url, Object tag, Map<String, String> headers, Map<String, String> params, String content,
                    MediaType mediaType, int id) {
        super(url, tag, headers, params, id);
        this.content = content;
        this.mediaType = mediaType == null ? MEDIA_TYPE_PLAIN : mediaType;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        // A null content is sent as an empty body.
        return builder.post(RequestBody.create(mediaType, content == null ? "" : content));
    }
}
