/*
 * Decides from the server's JSON reply whether a newer build of this app exists. If so, it
 * downloads the build, strips it with ApkDecryptor and broadcasts the resulting path for
 * installation. checkUpdate must run first on an instance, because parseUpdateResponse stores the
 * URL and key in fields that downloadAndInstall then reads. Its result feeds scheduleRetry: 1
 * means try again later and 0 means the round is over.
 */
package com.melvizo.store.core.selfupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.melvizo.store.common.log.Logger;
import com.melvizo.store.core.AppCenterApplication;
import com.melvizo.store.core.channel.ChannelResolver;
import com.melvizo.store.core.report.AppReport;

import java.io.File;

import org.json.JSONObject;

public class SelfUpdateChecker {

	private String decryptKey;
	private String apkUrl = null;
	/**
	 * The download folder is computed once at class load from the external storage path; each
	 * download goes into a new subfolder named by the current millisecond time.
	 */
	private static final String externalStorageDir = Environment
			.getExternalStorageDirectory().getPath();
	private static final String appDataSubPath = "Android"
			+ File.separator + "data" + File.separator + "com.zz.store";
	private static final String appDataDir = externalStorageDir + File.separator
			+ appDataSubPath;

	/**
	 * Returns 1 for an empty or null reply and for a failed download, and 0 otherwise. A server
	 * error (2), unparsable JSON (3), being up to date (6) and a finished download all end the
	 * round.
	 */
	public int checkUpdate(String httpResult) {
		int result = 1;
		Logger.debug("appcenter_update", "SelfUpdate--httpresult:" + httpResult);
		if (!TextUtils.isEmpty(httpResult)) {
			int needupdate = parseUpdateResponse(httpResult);
			switch (needupdate) {
				// 5: a newer version with a download url was found
				case 5: {
					result = mapResultCode(downloadAndInstall());
					break;
				}
				default: {
					result = 0;
				}
			}
		}
		return result;
	}

	private int mapResultCode(int installResult) {
		switch (installResult) {
			// a failed download (4) is reported as 1, which schedules a retry
			case 4: {
				return 1;
			}
			default: {
				return installResult;
			}
		}
	}

	/**
	 * Returns 5 when an update with a download URL exists, 6 when there is nothing to install, 2
	 * when the server reports a status other than 1, and 3 on any JSON or other exception. Expects
	 * "result" with "status" and, on success, a sibling "datas" object. Only result 5 sets apkUrl
	 * and decryptKey.
	 */
	private int parseUpdateResponse(String response) {
		int result = 0;
		try {
			JSONObject root = new JSONObject(response);
			JSONObject jResult = root.getJSONObject("result");
			int status = jResult.getInt("status");
			if (1 == status) {
				JSONObject jData = root.getJSONObject("datas");
				UpdateInfo updateInfo = new UpdateInfo();
				updateInfo.parseUpdateInfo(jData);
				if (isCurrentVersionLatest(updateInfo.version)) {
					Logger.debug("appcenter_update", "SelfUpdate--NoNeedToUpdate");
					result = 6;
				} else {
					Logger.debug("appcenter_update", "SelfUpdate--NeedToUpdate");
					if (updateInfo.downloadUrl != null
							&& !updateInfo.downloadUrl.isEmpty()) {
						result = 5;
						apkUrl = updateInfo.downloadUrl;
						decryptKey = updateInfo.apkKeyPrefix;

					} else {
						Logger.debug("appcenter_update", "SelfUpdate--NoNeedToUpdate");
						result = 6;
					}
				}
			} else {
				// A missing errorcode or msg throws, which turns the result into 3 instead of 2.
				int errorcode = jResult.getInt("errorcode");
				String msg = jResult.getString("msg");
				Logger.warn("appcenter_update", "请求失败:" + msg + " 错误代码:" + errorcode);
				result = 2;
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("appcenter_update", "needToUpdate JSONException!", e);
			result = 3;
		}
		return result;
	}

	/**
	 * @return true if the given version is not newer than the installed one,
	 *         or if it cannot be compared
	 */
	public boolean isCurrentVersionLatest(String mVision) {
		// Starts true, so any exception, such as a null or non-numeric version, counts as up to
		// date and no download happens.
		boolean result = true;
		try {
			Context context = AppCenterApplication.getInstance();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 1024);
			// The float is truncated toward zero: "58.7" becomes 58, which counts as an update
			// only if the installed versionCode is 57 or lower.
			int newvisionCode = (int) Float.parseFloat(mVision);
			Logger.debug("appcenter_update", "Self newVersionCode=" + newvisionCode);
			Logger.debug("appcenter_update", "Self cVersionCode="
					+ packageInfo.versionCode);
			if (newvisionCode > packageInfo.versionCode) {
				result = false;
			}
		} catch (Exception ex) {
			Logger.errorWithThrowable("appcenter_update", "equalCurrentVersion Exception:", ex);
		}
		return result;
	}

	/**
	 * Returns 4 when the download fails and 0 otherwise, including when the URL does not end in
	 * .apk, in which case nothing is downloaded.
	 */
	private int downloadAndInstall() {
		int result = 0;
		Logger.debug("appcenter_update", "开始下载apk");

		String apkName = ApkDownloader.getApkFileName(apkUrl);
		if (apkName != null) {
			final String channelId = ChannelResolver.getChannelId(AppCenterApplication
					.getInstance());
			String cApkName = "AppCenterUpdate_" + channelId;
			// The saved name does not use apkName and is built from the channel id, for example
			// appDataDir/<millis>/AppCenterUpdate_2 for channel 2.
			String apkPath = appDataDir + File.separator + currentTimestamp()
					+ File.separator + cApkName;
			if (ApkDownloader.downloadApk(apkUrl, apkPath)) {
				Logger.debug("appcenter", "下载成功");
				// The key passed on is the server's prefix with "appcenter" appended; ApkDecryptor
				// uses only the length of its MD5 to decide how much to trim.
				String decryptApkPath = ApkDecryptor
						.decryptApk(apkPath, decryptKey + "appcenter");
				Logger.debug("appcenter", "Decrypt result=" + decryptApkPath);
				Logger.debug("appcenter", "AppCenter更新成功,通知Zero");

				// Channel ids 1 and 2 each select a package prefix for the upgrade action; any
				// other channel leaves the prefix empty, giving the bare action
				// ".intent.action.UPGRADE_VM_APP".
				String broadPrefix = "";
				if ("2".equals(channelId)) {
					broadPrefix = "com.zeroteam.zerolauncher";
				} else if ("1".equals(channelId)) {
					broadPrefix = "com.gau.go.launcherex";
				}
				Intent intent2 = new Intent(broadPrefix
						+ ".intent.action.UPGRADE_VM_APP");
				// Carries the path ApkDecryptor returned, which is null if stripping failed.
				intent2.putExtra("vm_app_path", decryptApkPath);
				AppCenterApplication.getInstance().sendBroadcast(intent2);
				AppReport.reportApkUpdateSuccess(AppCenterApplication.getInstance());
				result = 0;
			} else {
				Logger.debug("appcenter_update", "下载apk失败");
				result = 4;
			}
		}
		return result;
	}

	private String currentTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}
}
