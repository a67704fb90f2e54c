/*
 * launch builds a VIEW intent, pins it to Google Play when it is a market link and Play is
 * installed, and starts it. When no activity can handle the intent, the failure is logged instead
 * of thrown.
 */
package com.melvizo.store.common.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melvizo.store.common.log.Logger;

/**
 * Opens app details: a details URL as it is, a bare package name as its Google Play page.
 */
public class AppLauncher {
	private static final String GOOGLE_PLAY = "com.android.vending";

	public static void launch(Context context, String urlOrPackage, boolean finishCurrent) {
		Uri uri = Uri.parse(urlOrPackage.contains(":") ? urlOrPackage : "market://details?id=" + urlOrPackage);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if ("market".equals(uri.getScheme()) && isGooglePlayInstalled(context)) {
			intent.setPackage(GOOGLE_PLAY);
		}
		// Starting an activity from a non-activity context requires NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.warnWithThrowable("AppLauncher", "cannot open " + urlOrPackage, e);
		}
		// The calling activity finishes even when the start failed.
		if (finishCurrent && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	public static boolean isGooglePlayInstalled(Context context) {
		return AppUtils.getPackageInfo(context, GOOGLE_PLAY) != null;
	}
}
