/*
 * Holds the result of HttpRequest's parse as an Object, so a reader tests whether it is a
 * JSONObject or a String before casting.
 */
package com.melvizo.utils.net.response;

/**
 * The body of a successful answer: a JSONObject when the body is a JSON object, else its text.
 */
public class HttpResponseBody {

    private final Object data;

    public HttpResponseBody(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
