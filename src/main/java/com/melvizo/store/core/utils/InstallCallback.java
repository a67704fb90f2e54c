/*
 * Handles install status reports for UpdateManager: any status other than 3 shows the
 * installation_failed string as a toast, schedules the toast's cancellation and unbinds from the
 * upgrade service.
 */
package com.melvizo.store.core.utils;

import android.os.Message;

import com.obvitix.ua.client.InstallListener;
import com.obvitix.ua.entity.InstallState;
import com.xender.melvizo.R;

/**
 * @description implent the callback method of installation
 * 
 */
class InstallCallback implements InstallListener {
	public InstallCallback(UpdateManager updateManager) {
		this.manager = updateManager;
	}

	UpdateManager manager;

	@Override
	public void onInstallState(InstallState state) {
		int value = state.getStatus();
		// Status 3 produces no action; the toast and the unbinding run for every other value.
		if (value != 3) {
			if (manager.activity != null) {
				manager.showToast(manager.activity
						.getString(R.string.installation_failed));
				Message message = new Message();
				message.what = 1;
				manager.handler.sendMessageDelayed(message, 500L);
			}
			if (manager.connection != null) {
				manager.upgradeApi.unbindUpgradeService(manager.connection);
				manager.connection = null;
			}
		}
	}

}
