/*
 * Request whose body is the raw bytes of a file. OkHttp reads the file while writing the request,
 * not when the body is created.
 */
package com.system.common.service.http.request;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST of a file's bytes.
 */
public class FileCall extends OkHttpRequest {
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    private final File file;
    private final MediaType mediaType;

    public FileCall(String url, Object tag, Map<String, String> headers, Map<String, String> params, File file,
                    MediaType mediaType, int id) {
        super(url, tag, headers, params, id);
        this.file = file;
        // Without an explicit media type, the file is sent as application/octet-stream.
        this.mediaType = mediaType == null ? MEDIA_TYPE_STREAM : mediaType;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.post(RequestBody.create(mediaType, file));
    }
}
