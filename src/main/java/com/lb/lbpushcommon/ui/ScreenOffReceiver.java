/*
 * Closes the push screen when the display turns off, doing the same teardown as onDestroy: it
 * clears the push's cache, marks the activity destroyed so a late status 5 is ignored, releases
 * the player and finishes. Nothing happens until both pushData and player are set.
 */
package com.lb.lbpushcommon.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushcommon.richmedia.RichMediaUtils;

class ScreenOffReceiver extends BroadcastReceiver {
	final PushMainActivity activity;

	ScreenOffReceiver(PushMainActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		PushUtils.logDebug("PushMainActivity",
				"intent.getAction()=" + intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			PushUtils.logDebug("PushMainActivity", "screen off");
			if (activity.pushData != null && activity.player != null) {
				RichMediaUtils.clearCache(activity.getPackageName(),
						activity.pushData.getPushId());
				activity.destroyed = true;
				activity.player.release(false);
				activity.finish();
			}
		}
	}
}
