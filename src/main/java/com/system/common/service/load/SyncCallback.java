/*
 * Network callback for SyncTask. An error becomes notifyFailure. A success is first recorded with
 * saveIdRelation; then clickMode sends it to handleClickResponse to download images, and otherwise
 * the raw JSON is passed on only if FileUtils.hasDataEntry accepts it.
 */
package com.system.common.service.load;

import com.system.common.service.http.callback.HttpCallback;
import com.system.common.service.util.FileUtils;

import okhttp3.Call;

import static com.system.common.service.util.LoggerHolder.logger;

/**
 * 描述:请求回调
 */
class SyncCallback extends HttpCallback {

    final SyncTask task;
    SyncCallback(SyncTask task) {
        this.task = task;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        logger.log("Sync","error response:"+e);
        task.notifyFailure(e.toString());
    }

    @Override
    public void onResponse(String response, int id) {
        logger.log("Sync","success response:"+response);
        //保存placementId-adId
        task.saveIdRelation(response);
        if (task.clickMode) {
            task.handleClickResponse(response);
        }
        else {
            if (FileUtils.hasDataEntry(response)) {
                //回调
                task.notifySuccess(response);
            } else {
                task.notifyFailure("adInfos is null......");
            }
        }
    }
}
