package com.melvizo.store.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模块信息数据的基础类
 *
 */
public class BaseModuleInfoBean implements Serializable {

	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 模块id对应的常量  -- 推荐
	 */
	public static final int MODULEID_RECOMMEND = 101;
	
	/**
	 * 模块id对应的常量  -- 应用
	 */
	public static final int MODULEID_APPS = 102;
	/**
	 * 模块id对应的常量  -- 游戏
	 */
	public static final int MODULEID_GAMES = 103;
	/**
	 * 模块id对应的常量  -- 美图
	 */
	public static final int MODULEID_BEAUTY = 130;
	/**
	 * 应用中心顶部模块
	 */
	public static final int MODULE_ID_APPSCENTER_TOP = 100290;
	/**
	 * 游戏中心顶部模块
	 */
	public static final int MODULE_ID_GAMECENTER_TOP = 100315;
	/**
	 * 应用中心分类模块
	 */
	public static final int MODULE_ID_APPSCENTER_CATEGORY = 100233;
	/**
	 * 游戏中心分类模块
	 */
	public static final int MODULE_ID_GAMECENTER_CATEGORY = 100259;
	/**
	 * 美图中心顶部模块
	 */
	public static final int MODULE_ID_BEAUTYCENTER_TOP = 101864;
	
    //===========模块数据相关===========
	private int mModuleId;
	private String mModuleName;
	private String mBgColor; //背景颜色
    private String mBanner; //Banner图片
    private String mIcon;
    private int mPType;
    /**
     * Stored as the raw int from "firstScreen", with 0 when the key is missing.
     */
    private int mFirstScreen; //是否属于首屏内容
    /**
     * A string, so ordering by it is textual unless callers convert it.
     */
    private String mSerialNum; //序号
    //===========子模块数据数据相关===========
    private BaseModuleDataItemBean mModuleDataItem; //关联模块数据信息
	
	/**
	 * @return the mModuleId
	 */
	public int getModuleId() {
		return mModuleId;
	}
	/**
	 * @param mModuleId the mModuleId to set
	 */
	public void setModuleId(int mModuleId) {
		this.mModuleId = mModuleId;
	}
	/**
	 * @return the mModuleName
	 */
	public String getModuleName() {
		return mModuleName;
	}
	/**
	 * @param mModuleName the mModuleName to set
	 */
	public void setModuleName(String mModuleName) {
		this.mModuleName = mModuleName;
	}
	/**
	 * @return the mBgColor
	 */
	public String getBgColor() {
		return mBgColor;
	}
	/**
	 * @param mBgColor the mBgColor to set
	 */
	public void setBgColor(String mBgColor) {
		this.mBgColor = mBgColor;
	}
	/**
	 * @return the mBanner
	 */
	public String getBanner() {
		return mBanner;
	}
	/**
	 * @param mBanner the mBanner to set
	 */
	public void setBanner(String mBanner) {
		this.mBanner = mBanner;
	}
	/**
	 * @return the mIcon
	 */
	public String getIcon() {
		return mIcon;
	}
	/**
	 * @param mIcon the mIcon to set
	 */
	public void setIcon(String mIcon) {
		this.mIcon = mIcon;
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
	 * @return the firstScreen
	 */
	public int getFirstScreen() {
		return mFirstScreen;
	}
	/**
	 * @param firstScreen the firstScreen to set
	 */
	public void setFirstScreen(int firstScreen) {
		this.mFirstScreen = firstScreen;
	}
	
	/**
	 * @return the mSerialNum
	 */
	public String getSerialNum() {
		return mSerialNum;
	}
	/**
	 * @param mSerialNum the mSerialNum to set
	 */
	public void setSerialNum(String mSerialNum) {
		this.mSerialNum = mSerialNum;
	}
	/**
	 * @return the mModuleDataItem
	 */
	public BaseModuleDataItemBean getModuleDataItem() {
		return mModuleDataItem;
	}
	/**
	 * @param mModuleDataItem the mModuleDataItem to set
	 */
	public void setModuleDataItem(BaseModuleDataItemBean mModuleDataItem) {
		this.mModuleDataItem = mModuleDataItem;
	}

	/**
	 * JSONArray 转换成模块信息列表
	 * 
	 * @param jsonArray
	 * @return 数组为空时返回 null
	 */
	public static List<BaseModuleInfoBean> parseJsonArray(JSONArray jsonArray) {
		// Without child-module data, no element gets an mModuleDataItem.
		return parseJsonArray(jsonArray, null);
	}
	/**
	 * JSONArray 转换成模块信息列表
	 * 
	 * @param jsonArray
	 * @param jsontObject 按模块id索引的子模块数据
	 * @return 数组为空时返回 null
	 */
	public static List<BaseModuleInfoBean> parseJsonArray(JSONArray jsonArray, JSONObject jsontObject) {
		// Returns null for a null or empty array. Elements that are not objects are printed and
		// skipped.
		List<BaseModuleInfoBean> moduleInfoList = null;

		if (jsonArray != null && jsonArray.length() >= 1) {
			moduleInfoList = new ArrayList<BaseModuleInfoBean>();
			BaseModuleInfoBean moduleInfo = null;
			for (int index = 0; index < jsonArray.length(); ++ index) {
				moduleInfo = new BaseModuleInfoBean();
				try {
					moduleInfo.parseJsonObject(jsonArray.getJSONObject(index), jsontObject);
					moduleInfoList.add(moduleInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return moduleInfoList;
	}
	
	/**
	 * JSONObject 转换成模块信息数据
	 * 
	 * @param jsonObject
	 */
	public void parseJsonObject(JSONObject jsonObject) {
		if (jsonObject != null) {
			parseJsonObject(jsonObject, null);
		}
	}
	/**
	 * JSONObject 转换成模块信息数据
	 * 
	 * @param jsonObject
	 * @param childModulesDataJSON 按模块id索引的子模块数据
	 */
	public void parseJsonObject(JSONObject jsonObject, JSONObject childModulesDataJSON) {
		if (jsonObject != null) {
			//模块信息数据相关
			this.mModuleId = jsonObject.optInt("moduleId", 0);
			this.mModuleName = jsonObject.optString("moduleName", "");
			this.mBgColor = jsonObject.optString("bgColor", "");
            this.mBanner = jsonObject.optString("banner", "");
            this.mIcon = jsonObject.optString("icon", "");
            this.mPType = jsonObject.optInt("ptype", 0);
            this.mFirstScreen = jsonObject.optInt("firstScreen", 0);
            this.mSerialNum = jsonObject.optString("serialNum", "");
            //模块的子模块数据相关
            JSONObject childModuleDataJson = null;
            // The key is the decimal id, e.g. moduleId 100290 looks up "100290". A missing
            // moduleId looks up "0". A missing or non-object entry throws, and the throw is
            // swallowed here.
            try {
				childModuleDataJson = (childModulesDataJSON == null) ? null : childModulesDataJSON.getJSONObject(String.valueOf(mModuleId));
			} catch (Exception e) {
			}
            if (childModuleDataJson != null) {
            	this.mModuleDataItem = new BaseModuleDataItemBean();
            	// Uses the one-argument parse, so modules nested inside this item get no data
            	// items of their own. Nesting stops at one level.
            	this.mModuleDataItem.parseJsonObject(childModuleDataJson);
            }
		}
	}
	
}
