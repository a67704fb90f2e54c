/*
 * Holds the most recently parsed hot-word lists in static fields shared by the whole process.
 * parseHotWords fills both lists from one server JSON response, and the two getters return
 * whatever the last successful parse stored. Until a parse succeeds, both getters return null.
 */
package com.melvizo.store.core.main.search.hotword;

import com.melvizo.store.core.bean.BaseSearchHotWordBasicInfoBean;
import com.melvizo.store.core.bean.BaseSearchHotWordCategoryInfoBean;
import com.melvizo.store.core.bean.BaseSearchHotWordCategoryListInfoBean;

import java.util.List;

import org.json.JSONObject;

public class HotWordCache {

	private static List<BaseSearchHotWordBasicInfoBean> basicWords;
	private static List<BaseSearchHotWordCategoryInfoBean> categoryWords;
	
	/**
	 * Returns true once the response is parsed and both lists are stored. It returns false on a
	 * null response or on any exception, and an exception thrown by parseJsonObject leaves the
	 * earlier lists in place.
	 */
	public synchronized static boolean parseHotWords(JSONObject response) {
		if (response != null) {
			try {
				BaseSearchHotWordCategoryListInfoBean infoBean = new BaseSearchHotWordCategoryListInfoBean();
				infoBean.parseJsonObject(response);
				basicWords = infoBean.getInputList();
				categoryWords = infoBean.getHotCateList();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static List<BaseSearchHotWordBasicInfoBean> getBasicWords() {
		return basicWords;
	}

	public static List<BaseSearchHotWordCategoryInfoBean> getCategoryWords() {
		return categoryWords;
	}
}
