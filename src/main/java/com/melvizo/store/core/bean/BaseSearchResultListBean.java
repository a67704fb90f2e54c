/*
 * Holds one search hit parsed from JSON: a sqid string, a sequence number and a nested
 * BaseAppInfoBean built from the contentInfo object. parseJsonArray makes one bean per array
 * element and fills it through parseJsonObject, which hands contentInfo on to
 * BaseAppInfoBean.parseJsonObject.
 */
package com.melvizo.store.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseSearchResultListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String mSqId;
	private int mSequence;
	private BaseAppInfoBean mContentInfo;
	
	public String getSqId() {
		return mSqId;
	}
	public void setSqId(String sqId) {
		this.mSqId = sqId;
	}
	public int getSequence() {
		return mSequence;
	}
	public void setSequence(int sequence) {
		this.mSequence = sequence;
	}
	public BaseAppInfoBean getContentInfo() {
		return mContentInfo;
	}
	public void setContentInfo(BaseAppInfoBean contentInfo) {
		this.mContentInfo = contentInfo;
	}
	
	/* *********************** Static Methods for Parse ************************* */
    public static List<BaseSearchResultListBean> parseJsonArray(JSONArray jsonArray){
    	// A null or empty array yields null rather than an empty list, so callers must check for
    	// null.
    	if(jsonArray == null || jsonArray.length() < 1){
    		return null;
    	}
    	List<BaseSearchResultListBean> searchResultList = new ArrayList<BaseSearchResultListBean>();
    	for(int i=0;i<jsonArray.length();i++){
    		BaseSearchResultListBean searchResultItem = new BaseSearchResultListBean();
    		try {
    			// An element that is not a JSON object makes getJSONObject throw; the exception is
    			// printed and that item is skipped, so three elements with a plain string in the
    			// middle give two beans.
    			searchResultItem.parseJsonObject(jsonArray.getJSONObject(i));
    			searchResultList.add(searchResultItem);
			} catch (Exception e) {
				e.printStackTrace();
			}

    	}
    	return searchResultList;
    }
	
	public void parseJsonObject(JSONObject jsonObject){
		if(jsonObject != null){
			this.mSqId = jsonObject.optString("sqid", "");
			this.mSequence = jsonObject.optInt("sequence", 0);
			// mContentInfo stays null unless the contentInfo key exists.
			if(jsonObject.has("contentInfo")){
        		mContentInfo = new BaseAppInfoBean();
        		mContentInfo.parseJsonObject(jsonObject.optJSONObject("contentInfo"));
        	}
		}
	}

}
