/*
 * Clears updateDialogShowing on any dismissal of the update dialog, so showUpdateDialog can
 * present it again.
 */
package com.melvizo.store.core.utils;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnDismissListener {
	public UpdateDismissListener(UpdateManager updateManager) {
		this.manager = updateManager;
	}

	UpdateManager manager;

	@Override
	public void onDismiss(DialogInterface dialog) {
		manager.updateDialogShowing=false;
	}
}
