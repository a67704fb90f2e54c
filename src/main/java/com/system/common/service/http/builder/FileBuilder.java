/*
 * Collects a target file and passes it, with the common url, tag, headers, params, mediaType and
 * id, to FileCall, whose built Call is returned.
 */
package com.system.common.service.http.builder;

import com.system.common.service.http.request.Call;
import com.system.common.service.http.request.FileCall;

import java.io.File;

import okhttp3.MediaType;

public class FileBuilder extends RequestBuilder<FileBuilder> {
    private File file;
    private MediaType mediaType;

    public RequestBuilder file(File file) {
        this.file = file;
        return this;
    }


    @Override
    public Call build() {
        return new FileCall(url, tag, headers, params, file, mediaType, id).build();
    }
}
