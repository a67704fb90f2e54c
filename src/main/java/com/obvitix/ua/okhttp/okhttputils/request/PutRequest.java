package com.obvitix.ua.okhttp.okhttputils.request;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.aw;
import okhttp3.ay;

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
        if (requestBody != null) return requestBody;
        return generateMultipartRequestBody();
    }

    @Override
    protected aw generateRequest(RequestBody requestBody) {
        ay requestBuilder = new ay();
        try {
            headers.put("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        appendHeaders(requestBuilder);
        return requestBuilder
                .c(requestBody)
                .a(url)
                .a(tag)
                .c();
    }
}
