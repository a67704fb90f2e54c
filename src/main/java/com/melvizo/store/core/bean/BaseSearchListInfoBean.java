package com.melvizo.store.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索结果列表信息数据的基础类
 *
 */
public class BaseSearchListInfoBean implements Serializable {

	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	/*=======列表页数据总页数、页码相关=======*/
    private int mTotalNum;
    private int mPageId;
    private int mPages;
	
	/*=======搜索列表相关=======*/
	private List<BaseSearchResultListBean> mSearchResultListList; //搜索结果列表
	
	
	/**
	 * @return the mTotalNum
	 */
	public int getTotalNum() {
		return mTotalNum;
	}
	/**
	 * @param mTotalNum the mTotalNum to set
	 */
	public void setTotalNum(int mTotalNum) {
		this.mTotalNum = mTotalNum;
	}
	/**
	 * @return the mPageId
	 */
	public int getPageId() {
		return mPageId;
	}
	/**
	 * @param mPageId the mPageId to set
	 */
	public void setPageId(int mPageId) {
		this.mPageId = mPageId;
	}
	/**
	 * @return the mPages
	 */
	public int getPages() {
		return mPages;
	}
	/**
	 * @param mPages the mPages to set
	 */
	public void setPages(int mPages) {
		this.mPages = mPages;
	}
	/**
	 * @return 搜索结果列表
	 */
	public List<BaseSearchResultListBean> getSearchAppInfoList() {
		return mSearchResultListList;
	}
	/**
	 * @param mSearchResultListList 搜索结果列表
	 */
	public void setSearchAppInfoList(List<BaseSearchResultListBean> mSearchResultListList) {
		this.mSearchResultListList = mSearchResultListList;
	}
	
	/**
	 * JSONArray 转换成搜索列表列表
	 * 
	 * @param jsonArray
	 * @return 数组为空时返回 null
	 */
	public static List<BaseSearchListInfoBean> parseJsonArray(JSONArray jsonArray) {
		// Returns null for a null or empty array. The boolean from parseJsonObject is not checked,
		// so every object element is added.
		List<BaseSearchListInfoBean> searchListList = null;

		if (jsonArray != null && jsonArray.length() >= 1) {
			searchListList = new ArrayList<BaseSearchListInfoBean>();
			BaseSearchListInfoBean searchInfo = null;
			for (int index = 0; index < jsonArray.length(); ++ index) {
				searchInfo = new BaseSearchListInfoBean();
				try {
					searchInfo.parseJsonObject(jsonArray.getJSONObject(index));
					searchListList.add(searchInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return searchListList;
	}
	
	/**
	 * JSONObject 转换成搜索信息数据
	 * 
	 * @param jsonObject
	 * @return jsonObject 不为 null 时返回 true
	 */
	public boolean parseJsonObject(JSONObject jsonObject) {
		// true only means the object was non-null. It says nothing about whether "searchList" was
		// present or valid.
		boolean result = false;
		if (jsonObject != null) {
			//页面总数相关
			this.mTotalNum = jsonObject.optInt("totalNum", 0);
			this.mPageId = jsonObject.optInt("pageid", 0);
			this.mPages = jsonObject.optInt("pages", 0);
			//搜索结果相关
			if (jsonObject.has("searchList")) {
				try {
					this.mSearchResultListList = BaseSearchResultListBean.parseJsonArray(jsonObject.getJSONArray("searchList"));
				} catch (Exception e) {
				}
			}
			result = true;
		}
		return result;
	}
	
}
