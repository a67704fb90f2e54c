/*
 * Parses hot-word categories, each made of a name and a list of keyword strings taken from the
 * "keyword" field of each object in "hotList". parseJsonArray creates one bean per array element
 * through parseJsonObject. It returns null for a null or empty array, so callers must check for
 * null rather than for an empty list.
 */
package com.melvizo.store.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索热词分类数据的基础类
 *
 */
public class BaseSearchHotWordCategoryInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

    /**
     * 分类名称
     */
    private String mName;
    /**
     * 分类热词列表
     */
    private List<String> mHotList;

	/**
	 * @return the mName
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param mName the mName to set
	 */
	public void setName(String mName) {
		this.mName = mName;
	}

	/**
	 * @return the mHotList
	 */
	public List<String> getHotList() {
		return mHotList;
	}

	/**
	 * @param mHotList the mHotList to set
	 */
	public void setHotList(List<String> mHotList) {
		this.mHotList = mHotList;
	}
    
	/**
	 * JSONArray 转换成分类热词列表
	 * 
	 * @param jsonArray
	 * @return 数组为空时返回 null
	 */
	public static List<BaseSearchHotWordCategoryInfoBean> parseJsonArray(JSONArray jsonArray) {
		List<BaseSearchHotWordCategoryInfoBean> searchHotWordCategoryList = null;
		if (jsonArray != null && jsonArray.length() >= 1) { //分类信息可能一个也没有
			searchHotWordCategoryList = new ArrayList<BaseSearchHotWordCategoryInfoBean>();
			BaseSearchHotWordCategoryInfoBean searchHotWordCategoryInfo = null;
			for (int index = 0; index < jsonArray.length(); ++ index) {
				searchHotWordCategoryInfo = new BaseSearchHotWordCategoryInfoBean();
				try {
					// getJSONObject throws for an element that is not an object; that element is
					// logged and skipped, so the result may be shorter than the input.
					searchHotWordCategoryInfo.parseJsonObject(jsonArray.getJSONObject(index));
					searchHotWordCategoryList.add(searchHotWordCategoryInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return searchHotWordCategoryList;
	}
	
	/**
	 * JSONObject 转换成分类热词数据
	 * 
	 * @param jsonObject
	 */
	public void parseJsonObject(JSONObject jsonObject) {
		if (jsonObject != null) {
			//分类热词相关
			this.mName = jsonObject.optString("name", "");
			//分类内容列表
			if (jsonObject.has("hotList")) {
				// mHotList is assigned only when "hotList" is present; otherwise it stays null on
				// a fresh bean.
				this.mHotList = new ArrayList<String>();
				JSONArray tmpJsonArray = jsonObject.optJSONArray("hotList");
				for (int i = 0; i < tmpJsonArray.length(); ++ i) {
					try {
						// A non-object element is logged and skipped, while an object with no
						// "keyword" adds an empty string: [{"keyword":"a"},{}] gives ["a",""].
						this.mHotList.add(tmpJsonArray.getJSONObject(i).optString("keyword", ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
}
