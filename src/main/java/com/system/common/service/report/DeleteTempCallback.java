/*
 * Completion handler for replayed offline reports. Success deletes the uniqueId's row from the
 * local temp table. An error is only logged, which leaves the row in place for the next
 * reportNoNetworkData pass.
 */
package com.system.common.service.report;

import com.system.common.service.dao.LocalTempHelper;
import com.system.common.service.http.callback.HttpCallback;
import com.system.common.service.util.LoggerHolder;

class DeleteTempCallback extends HttpCallback {
    final AdReporter reporter;
    final String uniqueId;

    DeleteTempCallback(AdReporter reporter, String uniqueId) {
        this.reporter = reporter;
        this.uniqueId = uniqueId;
    }

    /**
     * No counters are touched here, so a retry resends exactly the same cached counts.
     */
    @Override
    public void onError(okhttp3.Call call, Exception e, int id) {
        LoggerHolder.logger.log("SyncHttp", "error response:" + e);
        //interface error 对应的uniqueId信息保留，不做任何其他处理
    }

    @Override
    public void onSuccess(String response, int id) {
        LoggerHolder.logger.log("SyncHttp", "success response:" + response);

        //delete from NoNetTable if success
        LocalTempHelper.getInstance().deleteDataById(uniqueId);

    }
}
