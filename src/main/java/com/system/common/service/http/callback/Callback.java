/*
 * Base class for request results, typed by what parse produces.
 */
package com.system.common.service.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of one request: validate decides success, parse turns the response into T, then
 * onResponse or onError runs, and onAfter last.
 */
public abstract class Callback<T> {

    /**
     * Stands in for a missing callback in AdHttpClient.enqueue. parse returns null and both result
     * methods do nothing, so the response is discarded.
     */
    public static Callback DEFAULT = new Callback() {
        @Override
        public Object parse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };

    /**
     * Success is any 2xx status.
     */
    public boolean validate(Response response, int id) {
        // isSuccessful covers only codes 200 to 299, so a 304, for example, fails this check.
        // Override to accept other statuses.
        return response.isSuccessful();
    }

    /**
     * Declared to throw so that implementations can read the body with IO calls.
     */
    public abstract T parse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public void onAfter(int id) {
    }
}
