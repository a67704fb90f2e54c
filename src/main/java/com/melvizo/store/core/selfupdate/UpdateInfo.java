/*
 * Holds the self-update fields read from the server's "datas" object.
 */
package com.melvizo.store.core.selfupdate;

import com.melvizo.store.common.log.Logger;

import org.json.JSONObject;

public class UpdateInfo {

	public String apkKeyPrefix;
	public String version;
	public String downloadUrl;

	public UpdateInfo() {

	}

	/**
	 * Reads version_self, downurl_self and apk_key_prefix; a missing key leaves its field null.
	 * The checker treats a null version as up to date and a null URL as having no download, and
	 * any exception here is only logged.
	 */
	public void parseUpdateInfo(JSONObject jData) {
		try {
			this.version = jData.optString("version_self", null);
			this.downloadUrl = jData.optString("downurl_self", null);
			this.apkKeyPrefix = jData.optString("apk_key_prefix", null);
			Logger.debug("selfupdate_info", "mVersion_Self=" + version);
			Logger.debug("selfupdate_info", "mDownurl_Self=" + downloadUrl);
			Logger.debug("selfupdate_info", "mApk_Key_Prefix=" + apkKeyPrefix);
		} catch (Exception e) {
			Logger.errorWithThrowable("appcenter_update", "UpdateInfo resolveUpdateInfo Error:",
					e);
		}
	}
}
