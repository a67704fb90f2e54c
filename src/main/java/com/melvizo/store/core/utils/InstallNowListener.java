/*
 * Handles the accept button of the install dialog by starting the upgrade with the stored info and
 * install callback, then closing the dialog.
 */
package com.melvizo.store.core.utils;

import android.view.View;

class InstallNowListener implements View.OnClickListener {

	public InstallNowListener(UpdateManager updateManager) {
		this.manager = updateManager;
	}
	UpdateManager manager;
	@Override
	public void onClick(View v) {
		if(manager.installDialogShowing){
			manager.installer.startUpgrade(manager.upgradeInfo,
					manager.installCallback);
			manager.installDialog.dismiss();
		}
	}

}
