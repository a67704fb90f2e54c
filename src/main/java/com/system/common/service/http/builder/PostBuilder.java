/*
 * Holds a string body and passes it, with the common url, tag, headers, params, mediaType and id,
 * to PostCall, whose built Call is returned.
 */
package com.system.common.service.http.builder;

import com.system.common.service.http.request.Call;
import com.system.common.service.http.request.PostCall;

import okhttp3.MediaType;

public class PostBuilder extends RequestBuilder<PostBuilder> {
    private String content;
    private MediaType mediaType;
  
    public PostBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public Call build() {
        return new PostCall(url, tag, headers, params, content,mediaType, id).build();
    }
}
