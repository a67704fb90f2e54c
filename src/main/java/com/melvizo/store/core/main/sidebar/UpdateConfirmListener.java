/*
 * Confirm-button listener for the update dialog. A click hands the download address from message 1
 * to AppManager, then reports through AppReport.
 */
package com.melvizo.store.core.main.sidebar;

import android.view.View;

import com.melvizo.store.core.AppCenterApplication;
import com.melvizo.store.core.main.manager.AppManager;
import com.melvizo.store.core.report.AppReport;

class UpdateConfirmListener implements View.OnClickListener {
    final SideBarMenuHandler handler;
    final String downloadUrl;
    UpdateConfirmListener(SideBarMenuHandler handler, String downloadUrl) {
        this.handler = handler;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View v) {
        // The context is reached through the handler's reference to the sidebar view.
        AppManager.getInstance(handler.menuView.context).downloadApk(downloadUrl);
        AppReport.reportApkUpdateSuccess(AppCenterApplication.getInstance());
    }
}
