/*
 * Handles the update dialog's confirm button by asking AppManager to download the package from the
 * url captured when the dialog was built.
 */
package com.melvizo.store.core.main;

import android.view.View;

import com.melvizo.store.core.main.manager.AppManager;

/**
 * 自升级下载更新点击按钮。
 */
class UpdateClickListener implements View.OnClickListener {

    final UpdateHandler handler;
    final String downloadUrl;

    UpdateClickListener(UpdateHandler handler, String downloadUrl) {
        this.handler = handler;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View v) {
        AppManager.getInstance(handler.activity.getApplicationContext())
                .downloadApk(downloadUrl);
    }
}
