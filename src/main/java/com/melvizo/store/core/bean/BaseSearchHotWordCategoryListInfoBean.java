/*
 * Holds two search-suggestion lists parsed from one JSON object. "inputList" is parsed by
 * BaseSearchHotWordBasicInfoBean into keyword beans, and "hotCateListJson" by
 * BaseSearchHotWordCategoryInfoBean into named categories. parseJsonArray applies this to each
 * object in an array, skipping and logging elements that are not objects.
 */
package com.melvizo.store.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索热词分类基础数据
 *
 */
public class BaseSearchHotWordCategoryListInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	
	/**
	 * 搜索推荐词列表
	 */
	private List<BaseSearchHotWordBasicInfoBean> mInputList;
	/**
	 * 搜索热词分类信息列表
	 */
	private List<BaseSearchHotWordCategoryInfoBean> mHotCateList;


	/**
	 * @return the mInputList (搜索推荐词列表)
	 */
	public List<BaseSearchHotWordBasicInfoBean> getInputList() {
		return mInputList;
	}
	/**
	 * @param mInputList the mInputList to set
	 */
	public void setInputList(List<BaseSearchHotWordBasicInfoBean> mInputList) {
		this.mInputList = mInputList;
	}
	/**
	 * @return the mHotCateList (搜索热词分类信息列表)
	 */
	public List<BaseSearchHotWordCategoryInfoBean> getHotCateList() {
		return mHotCateList;
	}
	/**
	 * @param mHotCateList the mHotCateList to set
	 */
	public void setHotCateList(List<BaseSearchHotWordCategoryInfoBean> mHotCateList) {
		this.mHotCateList = mHotCateList;
	}
	
	/**
	 * JSONArray 转换成搜索热词分类信息列表
	 * 
	 * @param jsonArray
	 * @return 数组为空时返回 null
	 */
	public static List<BaseSearchHotWordCategoryListInfoBean> parseJsonArray(JSONArray jsonArray) {
		List<BaseSearchHotWordCategoryListInfoBean> categoryList = null;

		// Returns null, not an empty list, for a null or zero-length array, matching the other
		// bean parsers.
		if (jsonArray != null && jsonArray.length() >= 1) {
			categoryList = new ArrayList<BaseSearchHotWordCategoryListInfoBean>();
			BaseSearchHotWordCategoryListInfoBean categoryInfo = null;
			for (int index = 0; index < jsonArray.length(); ++ index) {
				categoryInfo = new BaseSearchHotWordCategoryListInfoBean();
				try {
					categoryInfo.parseJsonObject(jsonArray.getJSONObject(index));
					categoryList.add(categoryInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return categoryList;
	}
	
	/**
	 * JSONObject 转换成搜索热词分类信息数据
	 * 
	 * @param jsonObject
	 */
	public void parseJsonObject(JSONObject jsonObject) {
		if (jsonObject != null) {
			
			//推荐热词
			if (jsonObject.has("inputList")) {
				// getJSONArray throws when the value is not an array, and the catch leaves
				// mInputList null on a fresh bean. An empty array also ends as null, because the
				// nested parser returns null for zero length.
				try { //值不是数组时忽略
					this.mInputList = BaseSearchHotWordBasicInfoBean.parseJsonArray(jsonObject.getJSONArray("inputList"));
				} catch (Exception e) {
				}
			}
			//分类热词
			if (jsonObject.has("hotCateListJson")) {
				// Parsed independently of "inputList": a bad value here leaves mHotCateList null
				// but keeps whatever inputList produced.
				try { //值不是数组时忽略
					this.mHotCateList = BaseSearchHotWordCategoryInfoBean.parseJsonArray(jsonObject.getJSONArray("hotCateListJson"));
				} catch (Exception e) {
				}
			}
			
		}
	}
	
}
