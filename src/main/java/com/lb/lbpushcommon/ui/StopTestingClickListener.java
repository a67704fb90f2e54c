/*
 * Click handler that sets the push server address through PushUtils to the testing server, using
 * the application context, and confirms with a short toast.
 */
package com.lb.lbpushcommon.ui;

import android.view.View;
import android.widget.Toast;

import com.lb.lbpushcommon.PushUtils;

class StopTestingClickListener implements android.view.View.OnClickListener {
	final TestActivity activity;

	StopTestingClickListener(TestActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		PushUtils.setServerUrl(activity.getApplicationContext(),
				"http://testing.push-server.example/push");
		Toast.makeText(activity, "change to testing", Toast.LENGTH_SHORT)
				.show();
	}
}
