/*
 * Callback for HttpApi.sendGet that logs each successful response and its id at verbose level;
 * onError does nothing.
 */
package com.system.common.service.util;

import com.system.common.service.http.callback.HttpCallback;

final class ImpResponseCallback extends HttpCallback {
    @Override
    public void onError(okhttp3.Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(String response, int id) {
        LoggerHolder.logger.verbose("imp","response success:->id:" + id + "||response:" + response);
    }
}
