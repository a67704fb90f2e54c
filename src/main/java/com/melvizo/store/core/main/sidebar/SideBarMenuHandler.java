/*
 * Handles messages for the sidebar view. Message 1 opens a confirm dialog whose confirm button
 * starts a download, and message 2 shows a long toast. Any other code is ignored.
 */
package com.melvizo.store.core.main.sidebar;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xender.melvizo.R;
import com.melvizo.store.common.view.dialog.ConfirmDialog;

class SideBarMenuHandler extends Handler {
    final SideBarMenuMainView menuView;
    SideBarMenuHandler(SideBarMenuMainView view) {
        menuView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Reads the dialog text and the download address from the message bundle, with each
            // defaulting to an empty string when its key is missing. The address goes to the
            // confirm listener.
            case 1:
                Bundle msgData = msg.getData();
                String finishContent = msgData.getString("param_handler_finish_content", "");
                final String downloadUrl = msgData.getString("param_handler_finish_downloadurl", "");

                ConfirmDialog dialog = new ConfirmDialog(menuView.context);
                dialog.show();
                Resources resources = menuView.getResources();
                dialog.setTitle(resources.getString(R.string.appcenter_manager_checkupdates));
                dialog.setMessage(finishContent);
                dialog.setNegativeButton(resources.getString(R.string.appcenter_delete_history_dialog_btn_cancel), new DialogCancelListener(this));

                dialog.setPositiveButton(
                        resources.getString(R.string.appcenter_manager_updates),
                        new UpdateConfirmListener(this, downloadUrl));

                // An outside tap cannot dismiss the dialog, so the user has to use a button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case 2:
                Toast.makeText(menuView.context, R.string.appcenter_manager_tips_latest_version, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
