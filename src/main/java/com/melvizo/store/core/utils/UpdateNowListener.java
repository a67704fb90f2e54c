/*
 * Handles the accept button of the update dialog by starting the download with the stored info and
 * download callback, closing the dialog and listening for connectivity changes.
 */
package com.melvizo.store.core.utils;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;

class UpdateNowListener implements View.OnClickListener {
	public UpdateNowListener(UpdateManager updateManager,AlertDialog alertDialog) {
		this.manager = updateManager;
		this.dialog=alertDialog;
	}
	UpdateManager manager;
	AlertDialog dialog;
	@Override
	public void onClick(View v) {
		if(manager.updateDialogShowing){
			manager.downloader.download(manager.upgradeInfo,
					manager.downloadCallback);
			dialog.dismiss();
			// Registration is skipped once DownloadCallback.onFail has set isOnError;
			// bindToService clears the flag.
			if(!manager.isOnError){
				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				manager.activity.registerReceiver(manager.networkReceiver,
						filter);
			}
			
		}
	}

}
