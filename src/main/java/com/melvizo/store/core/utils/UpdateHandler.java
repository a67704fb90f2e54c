/*
 * Cancels the shared download toast on a message with what 1, which callers post 500 ms after each
 * toast.
 */
package com.melvizo.store.core.utils;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	public UpdateHandler(UpdateManager updateManager) {
		this.manager = updateManager;
	}

	UpdateManager manager;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			manager.downloadToast.cancel();
		}
	}
}
