/*
 * Every public method funnels into send, which turns a method name, an int code and an ordered
 * list of strings into a url-encoded form. The server tells the values apart only by position, so
 * each method's argument order is the wire layout. The request is queued on a shared OkHttp client
 * and its result is never passed back: failures are only logged, and responses are closed unread.
 */
package com.melvizo.store.common.stats;

import android.content.Context;

import com.melvizo.store.common.log.Logger;
import com.melvizo.store.core.api.ApiResponseParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The statistics uploader that the report classes build on. Each event goes, off the caller's
 * thread, as one POST to &lt;store server&gt;/stats with the form fields "method", "code" and one
 * "field" for each value in order.
 */
public class StatsUploader {
    /**
     * One client serves all reports, so they share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void reportEvent(Context context, int code, String referer, String key, int count,
                                   String module, String action, String value, String sourceValue,
                                   String resId, String source) {
        // count travels as its decimal string in the third field, after referer and key.
        send(context, "reportEvent", code, referer, key, String.valueOf(count), module, action, value,
                sourceValue, resId, source);
    }

    public static void reportPackageEvent(Context context, int code, String referer, String pkg, String key,
                                          String module, String action, String value, String sourceValue,
                                          String resId, String source, String type, String targetSite) {
        send(context, "reportPackageEvent", code, referer, pkg, key, module, action, value, sourceValue,
                resId, source, type, targetSite);
    }

    public static void sendPackageEvent(Context context, int code, String referer, String pkg, String key,
                                        String module, String action, String value, String sourceValue,
                                        String resId, String source, String type, String targetSite) {
        // Sends the same fields as reportPackageEvent; only the method value differs.
        send(context, "sendPackageEvent", code, referer, pkg, key, module, action, value, sourceValue,
                resId, source, type, targetSite);
    }

    public static void reportShortEvent(Context context, int code, String referer, String pkg, String key,
                                        String errMsg, String value, String source, String type) {
        send(context, "reportShortEvent", code, referer, pkg, key, errMsg, value, source, type);
    }

    public static void reportExtra(Context context, String extra) {
        // Sends a single field with a code of 0.
        send(context, "reportExtra", 0, extra);
    }

    private static void send(Context context, String method, int code, String... fields) {
        FormBody.Builder form = new FormBody.Builder().add("method", method).add("code", String.valueOf(code));
        for (String field : fields) {
            // A null value becomes an empty field instead of being dropped, so later values keep
            // their positions; reportExtra(context, null) still sends one empty field.
            form.add("field", field == null ? "" : field);
        }
        Request request;
        try {
            // With no server URL set the base is empty and the URL is just "/stats". OkHttp
            // rejects that with IllegalArgumentException, which is caught below, so the report is
            // dropped and only a warning is logged.
            request = new Request.Builder().url(ApiResponseParser.getServerUrl(context) + "/stats")
                    .post(form.build()).build();
        } catch (IllegalArgumentException e) {
            Logger.warn("stats", "no stats server set: " + method);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.warnWithThrowable("stats", "report not sent", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is not needed; closing it releases the connection.
                response.close();
            }
        });
    }
}
