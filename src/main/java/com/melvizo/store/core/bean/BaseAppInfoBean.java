/*
 * Holds one app-store entry's listing, download and advertising data, filled from a server JSON
 * object. parseJsonArray creates one bean per array element and passes that element to
 * parseJsonObject. parseJsonObject reads every key with a fallback, then rewrites the size text
 * and, for H5 ads, replaces score and download figures with random values. Getters and setters
 * expose the fields afterwards. A freshly constructed bean holds nulls and zeros until
 * parseJsonObject or the setters fill it.
 */
package com.melvizo.store.core.bean;

import android.text.TextUtils;

import com.melvizo.store.common.log.Logger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用基本数据
 *
 */

public class BaseAppInfoBean implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable after edits, as long as the set of
     * fields stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 应用馆通用mapid */
    private int mMapId;

    /** 应用馆通用流水号 */
    private String mSerialNum;

    /** 应用详情包名 */
    private String mPkgName;

    /** 应用名字 */
    private String mName;

    /** 应用类别 */
    private String mCategory;

    /** 应用图标url */
    private String mIcon;

    /** 应用海报 */
    private String mPreview;

    /** 应用截图 */
    private List<String> mImageUrlList;

    /** 应用版本名 */
    private String mVersionName;

    /** 应用版本号 */
    private String mVersionNumber;

    /** 应用评分 */
    private String mScore;

    /** 应用开发者 */
    private String mDeveloper;

    /** 应用收费类型 */
    private int mPaytype;

    /** 应用价格 */
    private String mPrice;

    /** 应用大小 */
    private String mSize;

    /** 下载次数 */
    private int mDownloadCount;

    /** 下载次数 */
    private String mDownloadCountStr;

    /** 应用详细描述 */
    private String mDetail;

    /** 应用更新描述 */
    private String mUpdateLog;

    /** 应用支持 */
    private String mSupport;

    /** 应用更新时间 */
    private String mUpdateTime;

    /** 应用打开方式 */
    private int mOType;

    /** 下载方式 */
    private int mDownType;

    /** 应用下载URL地址 */
    private String mDownUrl;

    /** 默认显示模式 */
    private int mShowType;

    /** 应用标签信息列表 */
    private List<BaseTagInfoBean> mTagInfoList;

    /** 是否推荐 */
    private int mIsRemd;

    /** 推荐语 */
    private String mRemdMsg;

    /** 价格范围 */
    private String mPriceRange;
    /**
     * 是否是广告(0=不是，1=是)
     */
    public static final int ISAD_NO = 0;
    /**
     * mIsAd holds one of these two values; only ISAD_YES (1) enables the preload debug log in
     * parseJsonObject.
     */
    public static final int ISAD_YES = 1;
    private int mIsAd;

    /** 广告URL */
    private String mAdUrl;

    /** 广告来源 */
    private int mAdSrc;

    /** 广告展示统计地址 */
    private String mShowCallUrl;

    /** 广告点击统计 地址 */
    private String mClickCallUrl;

    /** 广告安装统计 地址 */
    private String mInstallCallUrl;

    /** 广告是否预加载(1预加载 0 否) */
    private int mAdPreload;
    /** 是否为h5落地页广告*/
    public static final int IS_H5_AD_YES = 1;
    public static final int IS_H5_AD_NO = 0;
    /**
     * Stored as a boolean; parseJsonObject sets it true only when the raw "ish5adv" value is
     * exactly 1, which the two int constants above describe.
     */
    private boolean mIsH5Ad;

    public int getMapId() {
        return mMapId;
    }

    public void setMapId(int mapId) {
        this.mMapId = mapId;
    }

    public String getSerialNum() {
        return mSerialNum;
    }

    public void setSerialNum(String serialNum) {
        this.mSerialNum = serialNum;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        this.mPkgName = pkgName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public String getPreview() {
        return mPreview;
    }

    public void setPreview(String preview) {
        this.mPreview = preview;
    }

    /**
     * Null on a fresh bean, and still null after parsing when "images" is missing or an empty
     * array.
     */
    public List<String> getImageUrlList() {
        return mImageUrlList;
    }

    /**
     * Stores the caller's list reference directly.
     */
    public void setImageUrlList(List<String> imageUrlList) {
        this.mImageUrlList = imageUrlList;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public void setVersionName(String versionName) {
        this.mVersionName = versionName;
    }

    public String getVersionNumber() {
        return mVersionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.mVersionNumber = versionNumber;
    }

    /**
     * For H5 ads this is a random value set by parseJsonObject, not the server's score.
     */
    public String getScore() {
        return mScore;
    }

    public void setScore(String score) {
        this.mScore = score;
    }

    public String getDeveloper() {
        return mDeveloper;
    }

    public void setDeveloper(String developer) {
        this.mDeveloper = developer;
    }

    public int getPaytype() {
        return mPaytype;
    }

    public void setPaytype(int paytype) {
        this.mPaytype = paytype;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    /**
     * After parsing, any server size beginning with "0" reads as "Varies".
     */
    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        this.mSize = size;
    }

    public int getDownloadCount() {
        return mDownloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.mDownloadCount = downloadCount;
    }

    /**
     * Comes from "downloadCount_s", separate from the int count, except for H5 ads, where both are
     * generated together.
     */
    public String getDownloadCountStr() {
        return mDownloadCountStr;
    }

    public void setDownloadCountStr(String downloadCountStr) {
        this.mDownloadCountStr = downloadCountStr;
    }

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String detail) {
        this.mDetail = detail;
    }

    public String getUpdateLog() {
        return mUpdateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.mUpdateLog = updateLog;
    }

    public String getSupport() {
        return mSupport;
    }

    public void setSupport(String support) {
        this.mSupport = support;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.mUpdateTime = updateTime;
    }

    public int getOType() {
        return mOType;
    }

    public void setOType(int oType) {
        this.mOType = oType;
    }

    public int getDownType() {
        return mDownType;
    }

    public void setDownType(int downType) {
        this.mDownType = downType;
    }

    public String getDownUrl() {
        return mDownUrl;
    }

    public void setDownUrl(String downUrl) {
        this.mDownUrl = downUrl;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int showType) {
        this.mShowType = showType;
    }

    /**
     * Returns the list built from the "tags" key in parseJsonObject, or whatever setTagsList
     * stored last.
     */
    public List<BaseTagInfoBean> getTagIntList() {
        return mTagInfoList;
    }

    public int getIsRemd() {
        return mIsRemd;
    }

    public void setIsRemd(int isRemd) {
        this.mIsRemd = isRemd;
    }

    public String getRemdMsg() {
        return mRemdMsg;
    }

    public void setRemdMsg(String remdMsg) {
        this.mRemdMsg = remdMsg;
    }

    /**
     * After parsing this is never null: the one-argument optString yields an empty string for a
     * missing key.
     */
    public String getPriceRange() {
        return mPriceRange;
    }

    public void setPriceRange(String priceRange) {
        this.mPriceRange = priceRange;
    }

    public int getIsAd() {
        return mIsAd;
    }

    public void setIsAd(int isAd) {
        this.mIsAd = isAd;
    }

    public String getAdUrl() {
        return mAdUrl;
    }

    public void setAdUrl(String adUrl) {
        this.mAdUrl = adUrl;
    }

    public int getAdSrc() {
        return mAdSrc;
    }

    public void setAdSrc(int adSrc) {
        this.mAdSrc = adSrc;
    }

    public String getShowCallUrl() {
        return mShowCallUrl;
    }

    public void setShowCallUrl(String showCallUrl) {
        this.mShowCallUrl = showCallUrl;
    }

    public String getClickCallUrl() {
        return mClickCallUrl;
    }

    public void setClickCallUrl(String clickCallUrl) {
        this.mClickCallUrl = clickCallUrl;
    }

    public String getInstallCallUrl() {
        return mInstallCallUrl;
    }

    public void setInstallCallUrl(String installCallUrl) {
        this.mInstallCallUrl = installCallUrl;
    }

    /**
     * Stores the caller's list reference directly; it is read back through getTagIntList.
     */
    public void setTagsList(ArrayList<BaseTagInfoBean> tagInfoList) {
        this.mTagInfoList = tagInfoList;
    }

    public int getAdPreload() {
        return mAdPreload;
    }

    public void setAdPreload(int adPreload) {
        this.mAdPreload = adPreload;
    }

    /**
     * True only if parsing saw "ish5adv" equal to 1 or a caller set it.
     */
    public boolean getIsH5Ad() {
        return mIsH5Ad;
    }

    public void setIsH5Ad(boolean isAd) {
        this.mIsH5Ad = isAd;
    }

    /**
     * Returns null, not an empty list, when the array is null or has no elements.
     */
    public static List<BaseAppInfoBean> parseJsonArray(JSONArray jsonArray) {
        List<BaseAppInfoBean> list = null;

        if (null != jsonArray && jsonArray.length() >= 1) {

            list = new ArrayList<BaseAppInfoBean>();

            // Each index gets a new bean, so no state carries over between elements.
            for (int i = 0; i < jsonArray.length(); i++) {

                BaseAppInfoBean baseAppBean = new BaseAppInfoBean();

                try {

                    // getJSONObject throws when the element is not a JSON object; the bean is then
                    // skipped, so the result can be shorter than the input or even empty.
                    baseAppBean.parseJsonObject(jsonArray.getJSONObject(i));

                    list.add(baseAppBean);

                } catch (Exception e) {
                    // Failures are only printed; the loop goes on with the next element.
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * Overwrites fields in place from one JSON object, using a fallback for each missing key, then
     * applies the size and H5 ad adjustments below.
     */
    public void parseJsonObject(JSONObject jsonObject) {

        // A null object leaves every field exactly as it was.
        if (null != jsonObject) {

            mMapId = jsonObject.optInt("mapid", 0);
            mSerialNum = jsonObject.optString("serialNum", "");
            mPkgName = jsonObject.optString("pkgname", "");
            mName = jsonObject.optString("name", "");
            mCategory = jsonObject.optString("category", "");
            mIcon = jsonObject.optString("icon", "");
            mPreview = jsonObject.optString("preview", "");

            if (jsonObject.has("images")) {

                JSONArray jsonArray = jsonObject.optJSONArray("images");

                // The list is replaced only for a non-empty array; otherwise any earlier list
                // stays in place.
                if (jsonArray != null && jsonArray.length() > 0) {

                    mImageUrlList = new ArrayList<String>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Entries that are not strings are converted to text, so images keeps one
                        // URL slot per element.
                        mImageUrlList.add(jsonArray.optString(i, ""));
                    }
                }

            }

            mVersionName = jsonObject.optString("versionName", "");
            mVersionNumber = jsonObject.optString("versionNumber", "");
            mScore = jsonObject.optString("score", "");
            mDeveloper = jsonObject.optString("developer", "");
            mPaytype = jsonObject.optInt("paytype", 0);
            mPrice = jsonObject.optString("price", "");
            mSize = jsonObject.optString("size", "");
            mDownloadCount = jsonObject.optInt("downloadCount", 0);
            mDownloadCountStr = jsonObject.optString("downloadCount_s", "");
            mDetail = jsonObject.optString("detail", "");
            mUpdateLog = jsonObject.optString("updateLog", "");
            mSupport = jsonObject.optString("support", "");
            mUpdateTime = jsonObject.optString("updateTime", "");
            // These three fallbacks are 1, 3 and 2 rather than 0, so a missing key does not read
            // as zero.
            mOType = jsonObject.optInt("otype", 1);
            mDownType = jsonObject.optInt("downtype", 3);
            mDownUrl = jsonObject.optString("downurl", "");
            mShowType = jsonObject.optInt("showtype", 2);

            // optJSONArray gives null when "tags" is missing or not an array, and that null is
            // passed straight to the tag parser.
            JSONArray tagArray = jsonObject.optJSONArray("tags");
            mTagInfoList = BaseTagInfoBean.parseJsonArray(tagArray);

            mIsRemd = jsonObject.optInt("isremd", 0);
            mRemdMsg = jsonObject.optString("remdmsg", "");
            mPriceRange = jsonObject.optString("pricerange");
            // A missing "isad" key counts as not an ad.
            mIsAd = jsonObject.optInt("isad", ISAD_NO);
            mAdUrl = jsonObject.optString("adurl", "");
            mAdSrc = jsonObject.optInt("adsrc", 0);

            mShowCallUrl = jsonObject.optString("showcallurl", "");
            mClickCallUrl = jsonObject.optString("clickcallurl", "");
            mInstallCallUrl = jsonObject.optString("installcallurl", "");
            mAdPreload = jsonObject.optInt("adpreload", 0);
            // Any other number, including a missing key read as 0, gives false.
            mIsH5Ad = (jsonObject.optInt("ish5adv", 0) == 1);
            // Only a debug log is written here: an ad with a non-empty adurl and adpreload of 1
            // prints its name and URL, and no fields change.
            if (mIsAd == ISAD_YES && !TextUtils.isEmpty(mAdUrl)
                    && mAdPreload == 1) {
                Logger.debug("AppCenter", "addRedirectUrl::->" + mName + "---------------"
                        + mAdUrl);
            }
            // mSize cannot be null at this point because its optString fallback is "", so
            // startsWith is safe to call; for example "0" or "0.8MB" both become "Varies".
            if(mSize.startsWith("0")){
                mSize = "Varies";
            }
            // Runs after the size rewrite and overwrites the score and both download fields taken
            // from the server.
            if (mIsH5Ad) {//模拟落地页广告下载量和评分
                // Math.random lies in [0, 1), so the score lies in [4.0, 5.0) and is stored with
                // full double digits, for example "4.7321…".
                mScore = String.valueOf(4.0 + Math.random());
                // The cast truncates toward zero, so counts run from 100000 to 499999; a random
                // value of 0.25 gives 100000 + 100000 = 200000.
                mDownloadCount = (int) (100000.0 + 400000.0 * Math.random());
                // The pattern groups digits by three, so 200000 formats as "200,000"; the
                // separator follows the default locale.
                DecimalFormat df = new DecimalFormat("###,###");
                mDownloadCountStr = df.format(mDownloadCount);
            }
        }
    }

    @Override
    public String toString() {
        // Lists every field; the two lists print through their own toString, or as "null" when
        // unset.
        return "BaseAppInfoBean{" +
                "mMapId=" + mMapId +
                ", mSerialNum='" + mSerialNum + '\'' +
                ", mPkgName='" + mPkgName + '\'' +
                ", mName='" + mName + '\'' +
                ", mCategory='" + mCategory + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", mPreview='" + mPreview + '\'' +
                ", mImageUrlList=" + mImageUrlList +
                ", mVersionName='" + mVersionName + '\'' +
                ", mVersionNumber='" + mVersionNumber + '\'' +
                ", mScore='" + mScore + '\'' +
                ", mDeveloper='" + mDeveloper + '\'' +
                ", mPaytype=" + mPaytype +
                ", mPrice='" + mPrice + '\'' +
                ", mSize='" + mSize + '\'' +
                ", mDownloadCount=" + mDownloadCount +
                ", mDownloadCountStr='" + mDownloadCountStr + '\'' +
                ", mDetail='" + mDetail + '\'' +
                ", mUpdateLog='" + mUpdateLog + '\'' +
                ", mSupport='" + mSupport + '\'' +
                ", mUpdateTime='" + mUpdateTime + '\'' +
                ", mOType=" + mOType +
                ", mDownType=" + mDownType +
                ", mDownUrl='" + mDownUrl + '\'' +
                ", mShowType=" + mShowType +
                ", mTagInfoList=" + mTagInfoList +
                ", mIsRemd=" + mIsRemd +
                ", mRemdMsg='" + mRemdMsg + '\'' +
                ", mPriceRange='" + mPriceRange + '\'' +
                ", mIsAd=" + mIsAd +
                ", mAdUrl='" + mAdUrl + '\'' +
                ", mAdSrc=" + mAdSrc +
                ", mShowCallUrl='" + mShowCallUrl + '\'' +
                ", mClickCallUrl='" + mClickCallUrl + '\'' +
                ", mInstallCallUrl='" + mInstallCallUrl + '\'' +
                ", mAdPreload=" + mAdPreload +
                ", mIsH5Ad=" + mIsH5Ad +
                '}';
    }
}
