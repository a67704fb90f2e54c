/*
 * Handles the update dialog's cancel button by storing the current time in milliseconds under
 * appcenter_appcheckupdate_result, using the handler's activity for the application context.
 */
package com.melvizo.store.core.main;

import android.view.View;

import com.melvizo.store.common.preference.PreferenceStore;

/**
 * 取消更新按钮点击事件，记录点击时间。
 */
class CheckUpdateClickListener implements View.OnClickListener {

    final UpdateHandler handler;

    CheckUpdateClickListener(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        PreferenceStore.getInstance(handler.activity.getApplicationContext())
                .putLong("appcenter_appcheckupdate_result", System.currentTimeMillis());
    }
}
