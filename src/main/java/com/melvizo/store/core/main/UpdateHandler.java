/*
 * Shows the self-update dialog when it receives message 1, which carries a download url and text
 * in its data bundle. The cancel button stores the current time through CheckUpdateClickListener,
 * and the confirm button starts the download through UpdateClickListener.
 */
package com.melvizo.store.core.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.xender.melvizo.R;
import com.melvizo.store.common.view.dialog.ConfirmDialog;

/**
 * 处理自升级的Handler。
 */
class UpdateHandler extends Handler {

    final MainScreenActivity activity;

    UpdateHandler(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Bundle bundle = msg.getData();
                // Missing keys give empty strings, so the dialog still opens, with no text and an
                // empty url.
                String downloadUrl = bundle.getString("param_handler_finish_downloadurl", "");
                String content = bundle.getString("param_handler_finish_content", "");

                ConfirmDialog dialog = new ConfirmDialog(activity);
                // show() is called here and again after the title, message and buttons are set.
                dialog.show();

                Resources res = activity.getResources();
                dialog.setTitle(res.getString(R.string.appcenter_manager_checkupdates));

                dialog.setMessage(content);
                dialog.setNegativeButton(
                        res.getString(
                                R.string.appcenter_delete_history_dialog_btn_cancel),
                        new CheckUpdateClickListener(this));

                dialog.setPositiveButton(
                        res.getString(R.string.appcenter_manager_updates),
                        new UpdateClickListener(this, downloadUrl));

                // A tap outside the dialog does not close it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                break;
            }

            // Other message codes are ignored.
            default:
                break;
        }
    }
}
