/*
 * Click handler that sets the push server address through PushUtils to the production server,
 * using the application context, and confirms with a short toast.
 */
package com.lb.lbpushcommon.ui;

import android.view.View;
import android.widget.Toast;

import com.lb.lbpushcommon.PushUtils;

class ProductionClickListener implements android.view.View.OnClickListener {
	final TestActivity activity;

	ProductionClickListener(TestActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		PushUtils.setServerUrl(activity.getApplicationContext(),
				"http://push-server.example/push");
		Toast.makeText(activity, "change to production", Toast.LENGTH_SHORT)
				.show();
	}
}
