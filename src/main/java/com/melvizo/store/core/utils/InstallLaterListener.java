/*
 * Handles the decline button of the install dialog: it closes the dialog and drops the manager's
 * reference to the service binding.
 */
package com.melvizo.store.core.utils;

import android.view.View;

class InstallLaterListener implements View.OnClickListener {
	public InstallLaterListener(UpdateManager updateManager) {
		this.manager = updateManager;
	}
	UpdateManager manager;
	@Override
	public void onClick(View v) {
		if(manager.installDialogShowing){
			manager.installDialog.dismiss();
			manager.installDialogShowing=false;
			if (manager.connection != null) {
				manager.connection = null;
			}
		}
	}

}
