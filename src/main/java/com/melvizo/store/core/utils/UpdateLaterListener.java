/*
 * Handles the decline button of the update dialog: it closes the dialog and, when a binding
 * exists, unbinds from the upgrade service and clears the activity.
 */
package com.melvizo.store.core.utils;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

class UpdateLaterListener implements View.OnClickListener {
	public UpdateLaterListener(UpdateManager updateManager,AlertDialog alertDialog) {
		this.manager = updateManager;
		this.dialog=alertDialog;
	}
	UpdateManager manager;
	AlertDialog dialog;
	@Override
	public void onClick(View v) {
		if(manager.updateDialogShowing){
			dialog.dismiss();
			manager.updateDialogShowing=false;
			if (manager.connection != null) {
				Log.i("zl", "unBinderFormService-->" + manager.connection);
				manager.upgradeApi.unbindUpgradeService(manager.connection);
				manager.connection = null;
				// With activity null, NetworkChangeReceiver ignores later broadcasts and the
				// dialog methods return early.
				manager.activity=null;
			}
		}
		
	}

}
