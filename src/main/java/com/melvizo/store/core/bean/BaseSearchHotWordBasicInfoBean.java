package com.melvizo.store.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索热词数据的基础类
 *
 */
public class BaseSearchHotWordBasicInfoBean implements Serializable {

	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Filled from the JSON key "keyword", not "key".
     */
    private String mKey; //关键字
    private String mRMsg; //rmsg 字段
    private int mPType; //ptype 类型
    private String mRelatePkg; //关联包名
    
    
	/**
	 * @return the mKey
	 */
	public String getKey() {
		return mKey;
	}
	/**
	 * @param mKey the mKey to set
	 */
	public void setKey(String mKey) {
		this.mKey = mKey;
	}	
	/**
	 * @return the mRMsg
	 */
	public String getRMsg() {
		return mRMsg;
	}
	/**
	 * @param mRMsg the mRMsg to set
	 */
	public void setRMsg(String mRMsg) {
		this.mRMsg = mRMsg;
	}
	/**
	 * @return the mPType
	 */
	public int getPType() {
		return mPType;
	}
	/**
	 * @param mPType the mPType to set
	 */
	public void setPType(int mPType) {
		this.mPType = mPType;
	}
	/**
	 * @return the mRelatePkg
	 */
	public String getRelatePkg() {
		return mRelatePkg;
	}
	/**
	 * @param mRelatePkg the mRelatePkg to set
	 */
	public void setRelatePkg(String mRelatePkg) {
		this.mRelatePkg = mRelatePkg;
	}
	/**
	 * Constructor of BaseSearchHotWordBasicInfoBean.
     * @param key --- keyword
     * @param rmsg --- rmsg
     * @param ptype --- ptype
     * @param relatepkg --- relatepkg
	 */
	public BaseSearchHotWordBasicInfoBean(String key, String rmsg, int ptype, String relatepkg) {
		// Stores the arguments as given, so nulls stay null. parseJsonObject instead uses "" for
		// missing strings.
		super();
		this.mKey = key;
		this.mRMsg = rmsg;
		this.mPType = ptype;
		this.mRelatePkg = relatepkg;
	}
	/**
	 * Default constructor of BaseSearchHotWordBasicInfoBean.
	 */
	public BaseSearchHotWordBasicInfoBean() {
		super();
	}
	
	/**
	 * JSONArray 转换成搜索热词列表
	 * 
	 * @param jsonArray
	 * @return 数组为空时返回 null
	 */
	public static List<BaseSearchHotWordBasicInfoBean> parseJsonArray(JSONArray jsonArray) {
		// Returns null for a null or empty array. Elements that are not objects are printed and
		// skipped.
		List<BaseSearchHotWordBasicInfoBean> searchHotWordList = null;

		if (jsonArray != null && jsonArray.length() >= 1) {
			searchHotWordList = new ArrayList<BaseSearchHotWordBasicInfoBean>();
			BaseSearchHotWordBasicInfoBean searchHotWordBasicInfo = null;
			for (int index = 0; index < jsonArray.length(); ++ index) {
				searchHotWordBasicInfo = new BaseSearchHotWordBasicInfoBean();
				try {
					searchHotWordBasicInfo.parseJsonObject(jsonArray.getJSONObject(index));
					searchHotWordList.add(searchHotWordBasicInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return searchHotWordList;
	}
	
	/**
	 * JSONObject 转换成搜索热词数据
	 * 
	 * @param jsonObject
	 */
	public void parseJsonObject(JSONObject jsonObject) {
		// A null object leaves every field as it was. Missing keys become "" or 0.
		if (jsonObject != null) {
			//搜索热词相关
			this.mKey = jsonObject.optString("keyword", "");
			this.mRMsg = jsonObject.optString("rmsg", "");
			this.mPType = jsonObject.optInt("ptype", 0);
			this.mRelatePkg = jsonObject.optString("relatepkg", "");
		}
	}
	
}
