package com.melvizo.store.core.api;

import android.content.Context;

import com.melvizo.stubs.StubServerRule;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * Test rule: runs the stand-in server and points the store setting of the given context at it.
 * {@link Answer} keeps what a request reported.
 */
public class StoreServer extends StubServerRule {
    private final Context context;

    public StoreServer(Context context) {
        this.context = context;
    }

    @Override
    protected void before() throws java.io.IOException {
        // super.before starts the server first, so baseUrl is known before it goes into the
        // preferences.
        super.before();
        context.getSharedPreferences(ApiResponseParser.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ApiResponseParser.PREF_SERVER_URL, baseUrl() + "/store").commit();
    }

    /**
     * Fields keep their defaults (null, 0, 0) until a callback sets them, so a test can tell which
     * path the request took.
     */
    public static class Answer implements HttpCallback {
        public JSONObject json;
        public int httpStatus;
        public int errorCode;

        @Override
        public void onStart(HttpRequest request) {
        }

        @Override
        public void onSuccess(HttpRequest request, HttpResponseBody response) {
            // The cast assumes the response data is a JSONObject; any other type throws
            // ClassCastException.
            json = (JSONObject) response.getData();
        }

        @Override
        public void onHttpError(HttpRequest request, HttpResponse response, int statusCode) {
            httpStatus = statusCode;
        }

        @Override
        public void onError(HttpRequest request, int code) {
            errorCode = code;
        }
    }
}
