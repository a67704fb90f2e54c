/*
 * Fetches an APK over a plain URL stream into a local file, and checks whether a URL names an .apk
 * file.
 */
package com.melvizo.store.core.selfupdate;

import com.melvizo.store.common.apps.FileHelper;
import com.melvizo.store.common.log.Logger;

import java.net.URL;

public class ApkDownloader {
	/**
	 * Returns FileHelper.saveToFile's result; a malformed URL, a connection failure or any other
	 * exception is logged and yields false.
	 */
	public static boolean downloadApk(String apkurl, String apkPath) {
		boolean result = false;
		try {
			URL url = new URL(apkurl);
			result = FileHelper.saveToFile(url.openStream(), apkPath);
		} catch (Exception e) {
			Logger.errorWithThrowable("appcenter_update",
					"DownloadApk--downloadFromUrl Exception:", e);
			result = false;
		}
		return result;
	}

	/**
	 * Takes the trimmed text after the last slash and keeps it only if it ends in .apk, ignoring
	 * case. "…/files/Store.APK" gives "Store.APK", while a URL ending in a slash, or with no slash
	 * after index 0, gives null.
	 */
	public static String getApkFileName(String url) {
		String fileName = null;
		int lastIndexOfSlash = url.lastIndexOf("/");
		if (lastIndexOfSlash > 0) {
			fileName = url.substring(lastIndexOfSlash + 1).trim();
			if (fileName.isEmpty() || !fileName.toLowerCase().endsWith(".apk")) {
				fileName = null;
			}
		}
		return fileName;
	}

}
