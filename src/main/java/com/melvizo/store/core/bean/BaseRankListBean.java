/*
 * Turns a JSON array of ranking entries into beans, each pairing a ranking-change value with app
 * content parsed by BaseAppInfoBean and a data type passed in by the caller rather than read from
 * the JSON. parseJsonArray makes a fresh bean per element, runs parseJsonObject on it, and keeps
 * it only if it has content info with a non-zero map id. Elements that throw are logged and
 * skipped.
 */
package com.melvizo.store.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 榜单信息的基础类
 *
 */
public class BaseRankListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 应用数据类型
	 */
	public static final int DATA_TYPE_APP = 0;
	/**
	 * 游戏数据类型
	 */
	public static final int DATA_TYPE_GAME = 1; 
	
	/*=======榜单相关=======*/
	private int mRankingChange; //榜单排名变更
	private BaseAppInfoBean mContentInfo; //内容资源信息
	/*=====================*/
	
	private int mDataType; //数据类型，由解析时传入，不从服务端数据读取
	
	/**
	 * @return the mRankingChange
	 */
	public int getRankingChange() {
		return mRankingChange;
	}
	/**
	 * @param mRankingChange the mRankingChange to set
	 */
	public void setRankingChange(int mRankingChange) {
		this.mRankingChange = mRankingChange;
	}
	/**
	 * @return the mContentInfo
	 */
	public BaseAppInfoBean getContentInfo() {
		return mContentInfo;
	}
	/**
	 * @param mContentInfo the mContentInfo to set
	 */
	public void setmContentInfo(BaseAppInfoBean mContentInfo) {
		this.mContentInfo = mContentInfo;
	}
	
	public int getDataType() {
		return mDataType;
	}
	public void setDataType(int mDataType) {
		this.mDataType = mDataType;
	}

	/**
	 * JSONArray 转换成榜单列表，只保留 mapId 不为0的条目
	 * 
	 * @param listType
	 * @param jsonArray
	 * @return 数组为空时返回 null
	 */
	public static List<BaseRankListBean> parseJsonArray(Integer listType, JSONArray jsonArray) {
		List<BaseRankListBean> rankList = null;

		if (jsonArray != null && jsonArray.length() >= 1) {
			rankList = new ArrayList<BaseRankListBean>();
			BaseRankListBean rankInfo = null;
			for (int index = 0; index < jsonArray.length(); ++ index) {
				rankInfo = new BaseRankListBean();
				try {
					rankInfo.parseJsonObject(listType, jsonArray.getJSONObject(index));
					if(rankInfo.getContentInfo() != null) {
						// Entries with no "contentInfo", or whose map id is 0, are dropped. So a
						// non-empty input can still give an empty, non-null list: two entries that
						// both have map id 0 yield [].
						if(rankInfo.getContentInfo().getMapId() != 0) rankList.add(rankInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return rankList;
	}
	
	/**
	 * JSONObject 转换成榜单对象
	 * 
	 * @param listType
	 * @param jsonObject
	 */
	public void parseJsonObject(Integer listType, JSONObject jsonObject) {
		if (jsonObject != null) {
			//榜单相关
			this.mDataType = listType != null ? listType : DATA_TYPE_APP; //默认为App数据类型
			this.mRankingChange = jsonObject.optInt("rankingchange", 0);
			// When the key is absent, mContentInfo stays null, and parseJsonArray then drops the
			// entry.
			if (jsonObject.has("contentInfo")) {
				this.mContentInfo = new BaseAppInfoBean();
				this.mContentInfo.parseJsonObject(jsonObject.optJSONObject("contentInfo"));
			}
		}
	}
	
}
