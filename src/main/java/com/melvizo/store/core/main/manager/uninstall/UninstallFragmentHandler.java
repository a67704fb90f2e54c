/*
 * Applies screen-level state that the adapter sends from the loading thread and from package
 * events, on the thread whose Looper this handler was created on. Code 0 recolors the uninstall
 * button from an Integer selection count, 1 shows the no-item view and hides the button, and 2
 * does the reverse.
 */
package com.melvizo.store.core.main.manager.uninstall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UninstallFragmentHandler extends Handler {
    final UninstallFragment fragment;
    
    UninstallFragmentHandler(UninstallFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// update the background of the uninstall button
                // Messages whose obj is not an Integer are ignored.
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int selectCount = (Integer) msg.obj;
                    fragment.updateButtonBackground(selectCount);
                }
                break;
            // Sent when there are no listable apps, after loading or after the last one is
            // removed.
            case 1:
                fragment.noItemView.setVisibility(View.VISIBLE);
                fragment.uninstallButton.setVisibility(View.GONE);
                break;
            // Sent when a user app is added.
            case 2:
                fragment.uninstallButton.setVisibility(View.VISIBLE);
                fragment.noItemView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
