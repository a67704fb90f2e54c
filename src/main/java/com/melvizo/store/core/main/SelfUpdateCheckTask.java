package com.melvizo.store.core.main;

import android.os.Bundle;
import android.os.Message;

import com.xender.melvizo.R;
import com.melvizo.store.core.api.ApiResponseParser;
import com.melvizo.store.core.selfupdate.SelfUpdateChecker;
import com.melvizo.store.core.selfupdate.UpdateInfo;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponse2;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * Asks the store whether a newer version of itself exists. When it does, the main screen's
 * UpdateHandler gets message 1 with the download URL, and its dialog offers the update.
 */
class SelfUpdateCheckTask implements Runnable, HttpCallback {

    final MainScreenActivity activity;

    SelfUpdateCheckTask(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiResponseParser.requestSelfUpdate(activity.getApplicationContext(), this);
    }

    @Override
    public void onSuccess(HttpRequest request, HttpResponse2 response) {
        Object data = response.getData();
        if (!(data instanceof JSONObject) || ApiResponseParser.getResultCode((JSONObject) data) != 1) {
            return;
        }
        UpdateInfo info = new UpdateInfo();
        info.parseUpdateInfo(((JSONObject) data).optJSONObject("datas"));
        // a version that can't be compared counts as not newer: no prompt
        if (info.downloadUrl == null || info.downloadUrl.isEmpty()
                || new SelfUpdateChecker().isCurrentVersionLatest(info.version)) {
            return;
        }
        Message msg = activity.handler.obtainMessage(1);
        Bundle bundle = new Bundle();
        bundle.putString("param_handler_finish_downloadurl", info.downloadUrl);
        bundle.putString("param_handler_finish_content",
                activity.getApplicationContext().getString(R.string.main_self_update_content, info.version));
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onStart(HttpRequest request) {
    }

    @Override
    public void onHttpError(HttpRequest request, HttpResponse response, int statusCode) {
    }

    @Override
    public void onError(HttpRequest request, int errorCode) {
    }
}
