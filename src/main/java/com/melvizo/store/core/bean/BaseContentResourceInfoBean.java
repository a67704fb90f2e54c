/*
 * Parses a module's contents array into beans. An entry with contentInfo gets a parsed
 * BaseAppInfoBean, and any other object entry becomes a bean without app info. Parsing never sets
 * the ad flag or ad id; only the setters do.
 */
package com.melvizo.store.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of a module's "contents": an app under "contentInfo", or an ad slot filled on the
 * client.
 */
public class BaseContentResourceInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private BaseAppInfoBean mAppInfo;
	private boolean mIsAd;
	private int mAdId;

	public BaseAppInfoBean getAppInfo() {
		return mAppInfo;
	}

	public void setAppInfo(BaseAppInfoBean appInfo) {
		this.mAppInfo = appInfo;
	}

	public boolean isAd() {
		return mIsAd;
	}

	public void setAd(boolean isAd) {
		this.mIsAd = isAd;
	}

	public void setAdId(int adId) {
		this.mAdId = adId;
	}

	/**
	 * Returns null for a null or empty array; elements that are not objects are skipped.
	 */
	public static List<BaseContentResourceInfoBean> parseJsonArray(JSONArray jsonArray) {
		if (jsonArray == null || jsonArray.length() < 1) {
			return null;
		}
		List<BaseContentResourceInfoBean> list = new ArrayList<BaseContentResourceInfoBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			if (jsonObject != null) {
				BaseContentResourceInfoBean bean = new BaseContentResourceInfoBean();
				// has checks the key, not its value, so "contentInfo": null still creates an app
				// bean and passes null to its parseJsonObject.
				if (jsonObject.has("contentInfo")) {
					bean.mAppInfo = new BaseAppInfoBean();
					bean.mAppInfo.parseJsonObject(jsonObject.optJSONObject("contentInfo"));
				}
				list.add(bean);
			}
		}
		return list;
	}
}
