/*
 * Checks whether a package is installed by asking PackageManager for its info, and opens the
 * private "abs_pref" SharedPreferences.
 */
package com.system.common.service.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class PackageUtils {
	
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		if (!TextUtils.isEmpty(packageName)) {
			PackageInfo packageInfo = null;
			try {
				// getPackageInfo throws for an unknown package, and the catch turns that into
				// false; a null or empty name returns false with no lookup.
				packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			}
			catch (Exception e) {}
			if (packageInfo != null) {
				installed = true;
			}
		}
		return installed;
	}
	

	
	private static SharedPreferences prefs = null;
	
	public static SharedPreferences getPrefs(Context context) {
		// Within a process, Android returns the same SharedPreferences object for a given name, so
		// every call sees the same data.
		return null == prefs ? context.getSharedPreferences("abs_pref", Context.MODE_PRIVATE) : prefs;
	}
}
