/*
 * Turns a tags array into name-only beans, one per element, so the list matches the array's
 * length.
 */
package com.melvizo.store.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of an app's or a wallpaper's "tags".
 */
public class BaseTagInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mName;

	/**
	 * Returns null for a null or empty array. A tag is an object with a "name" or a plain string.
	 */
	public static List<BaseTagInfoBean> parseJsonArray(JSONArray jsonArray) {
		if (jsonArray == null || jsonArray.length() < 1) {
			return null;
		}
		List<BaseTagInfoBean> list = new ArrayList<BaseTagInfoBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			BaseTagInfoBean bean = new BaseTagInfoBean();
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			// An element that is not an object is read as a string, so ["new", {"name":"top"}, 5]
			// gives "new", "top" and "5". An object without a name gives an empty name.
			bean.mName = jsonObject != null ? jsonObject.optString("name", "") : jsonArray.optString(i, "");
			list.add(bean);
		}
		return list;
	}
}
