/*
 * Cancel-button listener for the update dialog; SideBarMenuHandler builds it and passes itself in.
 */
package com.melvizo.store.core.main.sidebar;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final SideBarMenuHandler handler;
    DialogCancelListener(SideBarMenuHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {

    }
}
