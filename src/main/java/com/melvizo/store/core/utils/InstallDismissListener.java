/*
 * Clears installDialogShowing on any dismissal of the install dialog, so showInstallDialog can
 * build it again.
 */
package com.melvizo.store.core.utils;

import android.content.DialogInterface;

class InstallDismissListener implements DialogInterface.OnDismissListener {
	public InstallDismissListener(UpdateManager updateManager) {
		this.manager = updateManager;
	}

	UpdateManager manager;

	@Override
	public void onDismiss(DialogInterface dialog) {
		manager.installDialogShowing=false;
	}
}
