package com.melvizo.store.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模块数据的基础类
 *
 */
public class BaseModuleDataItemBean implements Serializable {

	/**
	 * Changing this value makes previously serialized instances unreadable, because the class is
	 * Serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 数据类型：--子模块模式
	 */
	public static final int DATATYPE_CHILD_MODULES = 1;
	/**
	 * 数据类型：--内容资源模式
	 */
	public static final int DATATYPE_CONTENT_RESOURCE = 2;
	
	/**
	 * 展示样式标识--榜单
	 */
	public static final int LAYOUT_STYLE_TRENDING = 1;
	/**
	 * 展示样式标识--个性化推荐
	 */
	public static final int LAYOUT_STYLE_PERSONALITATION = 2;
	/**
	 * 展示样式标识
	 */
	public static final int LAYOUT_STYLE_BASEON = 3;
	/**
	 * 展示样式标识--专题 - 带大图片
	 */
	public static final int LAYOUT_STYLE_SPECIAL_BANNER = 4;
	/**
	 * 展示样式标识--圆形图片
	 */
	public static final int LAYOUT_STYLE_ROUND_PIC = 5;
	/**
	 * 展示样式标识--专题 - 无大图片
	 */
	public static final int LAYOUT_STYLE_SPECIAL_NO_BANNER = 6;
	/**
	 * 展示样式标识--促销
	 */
	public static final int LAYOUT_STYLE_ON_SALE = 7;
	/**
	 * 展示样式标识--单个热点
	 */
	public static final int LAYOUT_STYLE_HOT_SIGLE = 8;
	/**
	 * 展示样式标识--网格形状
	 */
	public static final int LAYOUT_STYLE_GRID = 9;
	/**
	 * 展示样式标识--个性化推荐 增强版
	 */
	public static final int LAYOUT_STYLE_PERSONALITATION_ENHANCED = 13;
	
	/**
	 * 展示样式标识--一个banner一个条目
	 * */
	public static final int LAYOUT_STYLE_ONE_BANNER_ONE_ITEM = 12;
	
	/**
	 * 展示样式标识--热门游戏
	 */
	public static final int LAYOUT_STYLE_HOT_GAME_TOP = 19;
	/**
	 * 展示样式标识--FB广告
	 */
	public static final int LAYOUT_STYLE_FACADE_FB_AD = 100;
	
	/**
	 * 客户端位置--默认
	 */
	public static final int CLIENTPOS_DEFAULT = 0;
	/**
	 * 客户端位置--搜索框背景banner
	 */
	public static final int CLIENTPOS_SEARCHBG_BANNER = 1;
	
	/**
	 * 内部个性化统计类型A
	 */
	public static final int STATISTICSTYPE_INNER_PERSONILIZATION_A = 1;
	/**
	 * 内部个性化统计类型B
	 */
	public static final int STATISTICSTYPE_INNER_PERSONILIZATION_B = 2;
	public static final int STATISTICSTYPE_ANKIT = 3;
	/**
	 * 编辑推荐的数据统计类型
	 */
	public static final int STATISTICSTYPE_EDITOR_CHOICE = 4;
	/**
	 * 人工关联的数据统计类型
	 */
	public static final int STATISTICSTYPE_MANUAL_ASSOCIATE = 5;
	/**
	 * 榜单的数据统计类型
	 */
	public static final int STATISTICSTYPE_RANKLIST = 6;
	/**
	 * 商业的数据统计类型
	 */
	public static final int STATISTICSTYPE_COMMERCIAL = 7;
	/**
	 * 默认个性化的数据统计类型
	 */
	public static final int STATISTICSTYPE_DEFAULT_PERSONILIZATION = 8;
	/**
	 * 顶部banner的数据统计类型
	 */
	public static final int STATISTICSTYPE_TOPBANNER = 9;
	
	/*
	 * 模块属性相关
	 * */
	private int mModuleId; //模块id
	private String mModuleName; //模块名
	private String mModuleDesc; //描述
	private String mModuleSubTitle;
	private String mBackImage; //背景图片
	private String mIcon; //图片url地址
	private String mPreviewBanner; //预览图

	/*
	 * 数据相关
	 * */
	private long mDataVersion; //数据的版本号
	/**
	 * Holds DATATYPE_CHILD_MODULES or DATATYPE_CONTENT_RESOURCE when the server sends one of them,
	 * and 0 when "dataType" is missing.
	 */
	private int mDataType; //数据类型
	/**
	 * parseJsonObject reads this before "contents", because its value decides whether "contents"
	 * becomes mRankListList or mContentResourceInfoList.
	 */
	private int mLayout; //展示样式标识
	private int mPages; //总页数
	private int mPageId; //当前返回的是第几页的数据
	/**
	 * Kept as the raw string from "packagenames" and never split here.
	 */
	private String mPackageNames; //包名字符串
	private int mStatisticType; //数据统计类型
	private int mClientPos; //客户端位置(见上定义的常量)
	private String mColumnText; //栏目介绍语
	
	/*模块内的数据*/
	private List<BaseModuleInfoBean> mModuleInfoList; //子模块数据列表
	public List<BaseContentResourceInfoBean> mContentResourceInfoList; //内容资源信息列表
	
	//榜单列表：contents 第0组解析出的数据类型为0，第1组解析出的数据类型为1
	private List<BaseRankListBean> mRankListList; //榜单列表

	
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
	 * @return the mModuleDesc
	 */
	public String getModuleDesc() {
		return mModuleDesc;
	}
	/**
	 * @param mModuleDesc the mModuleDesc to set
	 */
	public void setModuleDesc(String mModuleDesc) {
		this.mModuleDesc = mModuleDesc;
	}
	
	public String getModuleSubTitle() {
		return mModuleSubTitle;
	}
	public void setModuleSubTitle(String mModuleSubTitle) {
		this.mModuleSubTitle = mModuleSubTitle;
	}
	
	/**
	 * @return the mBackImage
	 */
	public String getBackImage() {
		return mBackImage;
	}
	/**
	 * @param mBackImage the mBackImage to set
	 */
	public void setBackImage(String mBackImage) {
		this.mBackImage = mBackImage;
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
	 * @return the mPreviewBanner
	 */
	public String getPreviewBanner() {
		return mPreviewBanner;
	}
	/**
	 * @param mPreviewBanner the mPreviewBanner to set
	 */
	public void setPreviewBanner(String mPreviewBanner) {
		this.mPreviewBanner = mPreviewBanner;
	}
	/**
	 * @return the mDataVersion
	 */
	public long getDataVersion() {
		return mDataVersion;
	}
	/**
	 * @param mDataVersion the mDataVersion to set
	 */
	public void setDataVersion(long mDataVersion) {
		this.mDataVersion = mDataVersion;
	}
	/**
	 * @return the mDataType
	 */
	public int getDataType() {
		return mDataType;
	}
	/**
	 * @param mDataType the mDataType to set
	 */
	public void setDataType(int mDataType) {
		this.mDataType = mDataType;
	}
	/**
	 * @return the mLayout
	 */
	public int getLayout() {
		return mLayout;
	}
	/**
	 * @param mLayout the mLayout to set
	 */
	public void setLayout(int mLayout) {
		this.mLayout = mLayout;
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
	 * @return the mPackageNames
	 */
	public String getPackageNames() {
		return mPackageNames;
	}
	/**
	 * @param mPackageNames the mPackageNames to set
	 */
	public void setPackageNames(String mPackageNames) {
		this.mPackageNames = mPackageNames;
	}
	/**
	 * @return the mStatisticType
	 */
	public int getStatisticType() {
		return mStatisticType;
	}
	/**
	 * @param STATTISTICS_TYPE the STATTISTICS_TYPE to set
	 */
	public void setStatisticType(int STATTISTICS_TYPE) {
		this.mStatisticType = STATTISTICS_TYPE;
	}
	/**
	 * @return the mModuleInfoList
	 */
	public List<BaseModuleInfoBean> getModuleInfoList() {
		return mModuleInfoList;
	}
	/**
	 * @param mModuleInfoList the mModuleInfoList to set
	 */
	public void setModuleInfoList(List<BaseModuleInfoBean> mModuleInfoList) {
		this.mModuleInfoList = mModuleInfoList;
	}
	/**
	 * @return the mContentResourceInfoList
	 */
	public List<BaseContentResourceInfoBean> getContentResourceInfoList() {
		return mContentResourceInfoList;
	}
	/**
	 * @param mContentResourceInfoList the mContentResourceInfoList to set
	 */
	public void setContentResourceInfoList(
			List<BaseContentResourceInfoBean> mContentResourceInfoList) {
		this.mContentResourceInfoList = mContentResourceInfoList;
	}
	
	/**
	 * @param mRankListList the mRankListList to set
	 */
	public void setRankListList(List<BaseRankListBean> mRankListList) {
		this.mRankListList = mRankListList;
	}

	/**
	 * 获取榜单列表
	 */
	public List<BaseRankListBean> getRankListList() {
		return mRankListList;
	}
	
	/**
	 * 客户端位置
	 */
	public int getClientPos() {
		return mClientPos;
	}

	public void setClientPos(int mClientPos) {
		this.mClientPos = mClientPos;
	}
	
	public String getColumnText() {
		return mColumnText;
	}
	public void setColumnText(String mColumnText) {
		this.mColumnText = mColumnText;
	}
	
	
	/**
	 * JSONArray 转换成模块数据列表
	 * 
	 * @param jsonArray
	 * @return 数组为空时返回 null
	 */
	public static List<BaseModuleDataItemBean> parseJsonArray(JSONArray jsonArray) {
		// Returns null, not an empty list, for a null or empty array. An element that is not an
		// object is printed and skipped, so the list can be shorter than the array.
		List<BaseModuleDataItemBean> moduleDataItemList = null;

		if (jsonArray != null && jsonArray.length() >= 1) {
			moduleDataItemList = new ArrayList<BaseModuleDataItemBean>();
			BaseModuleDataItemBean moduleDataItem = null;
			for (int index = 0; index < jsonArray.length(); ++ index) {
				// Each element gets a fresh instance, so a failed element leaves nothing behind in
				// the list.
				moduleDataItem = new BaseModuleDataItemBean();
				try {
					moduleDataItem.parseJsonObject(jsonArray.getJSONObject(index));
					moduleDataItemList.add(moduleDataItem);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return moduleDataItemList;
	}
	
	/**
	 * JSONObject 转换成模块数据对象
	 * 
	 * @param jsonObject
	 */
	public void parseJsonObject(JSONObject jsonObject) {
		// With no child-module data, no BaseModuleInfoBean built from "childmodules" gets an
		// mModuleDataItem.
		parseJsonObject(jsonObject, null);
	}
	/**
	 * JSONObject 转换成模块数据对象
	 * 
	 * @param jsonObject
	 * @param childModulesDataObject 子模块数据对象
	 */
	public void parseJsonObject(JSONObject jsonObject, JSONObject childModulesDataObject) {
		// A null object leaves every field as it was.
		if (jsonObject != null) {
			//模块属性相关
			this.mModuleId = jsonObject.optInt("moduleId", 0);
			this.mModuleName = jsonObject.optString("moduleName", "");
			this.mModuleDesc = jsonObject.optString("moduleDesc", "");
			this.mModuleSubTitle=jsonObject.optString("moduleSubtitle", "");
			this.mBackImage = jsonObject.optString("backImage", "");
			this.mIcon = jsonObject.optString("icon", "");
			this.mPreviewBanner = jsonObject.optString("preview", "");

			//数据相关
			this.mDataVersion = jsonObject.optLong("dataVersion", 0L);
			this.mDataType = jsonObject.optInt("dataType", 0);
			this.mLayout = jsonObject.optInt("layout", 0);
			this.mPages = jsonObject.optInt("pages", 0);
			this.mPageId = jsonObject.optInt("pageid", 0);
			this.mPackageNames = jsonObject.optString("packagenames", "");
			this.mStatisticType = jsonObject.optInt("statisticstype", 0);
			this.mClientPos = jsonObject.optInt("clientpos", CLIENTPOS_DEFAULT);
			this.mColumnText = jsonObject.optString("columnText","");
			//子模块数据列表和内容资源信息列表数据相关
			if (jsonObject.has("childmodules")) {
				// childModulesDataObject is passed down so that each child module can look up its
				// own data by module id.
				this.mModuleInfoList = BaseModuleInfoBean.parseJsonArray(jsonObject.optJSONArray("childmodules"), childModulesDataObject);
			}
			if (jsonObject.has("contents")) {
				//榜单特殊处理
				if (mLayout == LAYOUT_STYLE_TRENDING) { //榜单
					// Only the first two elements of "contents" are read, and any further ones are
					// ignored. Element 0 gives entries with data type 0 (app) and element 1 gives
					// data type 1 (game).
					JSONArray contentJsonArray = jsonObject.optJSONArray("contents");
					JSONObject rankingObject = null;
					for (int i = 0; i < contentJsonArray.length(); i++) {
						if (i == 0) {
							rankingObject = contentJsonArray.optJSONObject(i);
							// This replaces any earlier list. The result is null if element 0 has
							// no usable "trendings" entries.
							mRankListList = BaseRankListBean.parseJsonArray(0, rankingObject.optJSONArray("trendings"));
						} else if (i == 1) {
							rankingObject = contentJsonArray.optJSONObject(i);
							// Element 0 may have produced null, so the list is created before
							// element 1's entries are appended. Final order is app entries first,
							// then game entries.
							if (mRankListList == null) {
								mRankListList = new ArrayList<BaseRankListBean>();
							}
							List<BaseRankListBean> moreRankList = BaseRankListBean.parseJsonArray(1, rankingObject.optJSONArray("trendings"));
							if (moreRankList != null) {
								mRankListList.addAll(moreRankList);
							}
						}
					}
				} else { //非榜单
					// Every layout other than 1 reads "contents" as content resources.
					this.mContentResourceInfoList = BaseContentResourceInfoBean.parseJsonArray(jsonObject.optJSONArray("contents"));
				}
				
			}
		}
	}
	
}
