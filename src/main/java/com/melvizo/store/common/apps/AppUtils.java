/*
 * Static wrappers around PackageManager and ActivityManager. Every installation check goes through
 * getPackageInfo, which returns null for a missing, null or empty name. The launch and uninstall
 * helpers add NEW_TASK, so any context can call them.
 */
package com.melvizo.store.common.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * PackageManager helpers. An H5 ad has no package: it is opened as a page, never as an app.
 */
public class AppUtils {

	/**
	 * Whether the card says "Open": the app is installed, or the entry is an H5 ad.
	 */
	public static boolean isInstalledOr(Context context, String packageName, boolean isH5Ad) {
		// Short-circuits, so an H5 ad never queries the package manager.
		return isH5Ad || getPackageInfo(context, packageName) != null;
	}

	/**
	 * Whether a click launches the app: it is installed and the entry is no H5 ad.
	 */
	public static boolean isInstalledExcept(Context context, String packageName, boolean isH5Ad) {
		// Short-circuits, so an H5 ad is never launched, even if a package of that name is
		// installed.
		return !isH5Ad && getPackageInfo(context, packageName) != null;
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// With no launcher intent, for example when the package is not installed or has no
		// launcher activity, nothing happens.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Null when the package is not installed.
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		if (packageName == null || packageName.isEmpty()) {
			return null;
		}
		try {
			// Flags 0 requests only the basic package record, which is enough to prove the app is
			// installed.
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Installed apps that are not part of the system image.
	 */
	public static List<PackageInfo> getUserApps(Context context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			// Updated system apps keep FLAG_SYSTEM, so they are excluded too. Entries without
			// applicationInfo are skipped.
			if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				apps.add(info);
			}
		}
		return apps;
	}

	/**
	 * Asks the system to uninstall the package (the user confirms).
	 */
	public static void uninstallPackage(Context context, String packageName) {
		// The package is not checked first. Whatever follows a call for a missing package is left
		// to the system uninstaller.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Class name of the activity on top of the app's foremost task, or null.
	 */
	public static String getForegroundActivityClass(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for a single task, the most recent one. What it contains depends on which tasks the
		// platform lets this app see.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return null;
		}
		return tasks.get(0).topActivity.getClassName();
	}

	/**
	 * The app's label, or null when it is not installed.
	 */
	public static String getAppName(Context context, String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		// Returns null both when the package is absent and when the name is null or empty.
		return info == null ? null
				: ValueUtils.trimToString(info.applicationInfo.loadLabel(context.getPackageManager()));
	}

	/**
	 * Package of the launcher that answers the Home key, or null.
	 */
	public static String getHomePackage(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// MATCH_DEFAULT_ONLY returns only the default match. When several launchers exist and none
		// is the default, this can be the system chooser's package rather than a launcher.
		ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
		return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
	}
}
