/*
 * param builds a URL-encoded parameter string, and execute sends it over a HttpURLConnection. For
 * GET the string is added to the URL as a query; after post() it is written as the form body. A
 * 2xx status sends the body through parse to onSuccess, and any other status becomes a
 * BasicHttpResponse for onHttpError. Any IOException or RuntimeException becomes onError with
 * ERROR_IO, and the connection is disconnected in every case.
 */
package com.melvizo.utils.net.request;

import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.response.HttpResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One request to a server: a URL with its parameters, sent as a GET query or a POST form. It runs
 * on the calling thread, which must not be the main thread, and reports to its callback.
 */
public class HttpRequest {

    /** onError code: the connection failed or broke off. */
    public static final int ERROR_IO = 1;

    /**
     * Used for both the connect and the read timeout, in milliseconds: 15 s each.
     */
    private static final int TIMEOUT = 15000;

    private final String url;
    /**
     * Name=value pairs joined by &, used by both the GET and the POST path.
     */
    private final StringBuilder params = new StringBuilder();
    /**
     * Once post() sets it, nothing sets it back to GET for this request.
     */
    private boolean post;

    /**
     * The URL is not checked here; a malformed one fails in execute and is reported as onError.
     */
    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest param(String name, Object value) {
        try {
            // Name and value are both encoded as UTF-8, and a null value becomes the text "null"
            // through String.valueOf. For example, param("q", "a b").param("n", 2) gives
            // q=a+b&n=2.
            params.append(params.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not reached.
            throw new IllegalStateException(e);
        }
        return this;
    }

    public HttpRequest post() {
        post = true;
        return this;
    }

    public void execute(HttpCallback callback) {
        if (callback != null) {
            callback.onStart(this);
        }
        int status;
        String message;
        String body;
        HttpURLConnection connection = null;
        try {
            String query = params.toString();
            // Parameters go in the URL only for a GET with at least one pair; a POST keeps them
            // for the body.
            boolean inUrl = !post && query.length() > 0;
            // Joins with & when the URL already has a query: a URL ending in ?a=1 with the pair
            // b=2 ends in ?a=1&b=2.
            connection = (HttpURLConnection) new URL(inUrl ? url + (url.indexOf('?') < 0 ? "?" : "&") + query : url)
                    .openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (post) {
                // setDoOutput must come before getOutputStream; the body is the encoded string,
                // which may be empty.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request if it has not gone out yet; for a 4xx or 5xx
            // status it returns the code instead of throwing.
            status = connection.getResponseCode();
            message = connection.getResponseMessage();
            // Integer division picks the stream: 204 / 100 is 2 and reads the input stream, while
            // 404 / 100 is 4 and reads the error stream, which may be null.
            body = read(status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream());
        } catch (IOException | RuntimeException e) {
            // a bad URL, a refused or broken connection
            if (callback != null) {
                // The return skips the status handling below, but finally still disconnects first.
                callback.onError(this, ERROR_IO);
            }
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Without a callback the request is still sent and read; only the reporting is skipped.
        if (callback == null) {
            return;
        }
        // The same test as above: 200 through 299 count as success, while 302 / 100 is 3 and goes
        // to onHttpError.
        if (status / 100 == 2) {
            callback.onSuccess(this, new HttpResponseBody(parse(body)));
        } else {
            // The status line is rebuilt as HTTP/1.1 whatever version the server used, and no body
            // is attached.
            callback.onHttpError(this, new BasicHttpResponse(HttpVersion.HTTP_1_1, status, message), status);
        }
    }

    /** A JSONObject when the body is one, else the text. */
    private static Object parse(String body) {
        try {
            // nextValue reads only the first JSON value, so {"a":1} gives a JSONObject while [1,2]
            // or a plain word stays the raw string. An empty body throws and also comes back as
            // "".
            Object json = new JSONTokener(body).nextValue();
            return json instanceof JSONObject ? json : body;
        } catch (JSONException e) {
            return body;
        }
    }

    private static String read(InputStream in) throws IOException {
        // A null error stream reads as an empty body.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        // Decoded as UTF-8 whatever charset the server declares.
        return out.toString("UTF-8");
    }
}
