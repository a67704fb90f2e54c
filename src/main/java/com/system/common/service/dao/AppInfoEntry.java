/*
 * Holds one creative or app record filled from JSON by Gson, with a getter and setter per field
 * and no logic. The @SerializedName keys, not the Java field names, decide which JSON member fills
 * each field, and several keys differ from their fields. Renaming a field therefore leaves parsing
 * unchanged, while editing a key changes it. Every field is a String, so Gson reads JSON numbers
 * and booleans in as their text. Members missing from the JSON leave their fields null.
 */
package com.system.common.service.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 创意数据实体类
 */

public class AppInfoEntry {
    //appId
    @SerializedName("id")
    private String appId;
    //广告id
    @SerializedName("adId")
    private String adId;
    //广告位
    @SerializedName("placeId")
    private String placeId;
    //创意id
    @SerializedName("creativeId")
    private String creativeId;
    //广告网络名
    @SerializedName("adNetWork")
    private String adNetwork;
    //app名字
    @SerializedName("name")
    private String name;
    //描述文字
    @SerializedName("description")
    private String comment;
    //评分
    @SerializedName("score")
    private String score;

    //app展示次数
    @SerializedName("imp")
    private String imp;

    //本地展示次数
    @SerializedName("localImp")
    private String localImp;

    //优先级
    @SerializedName("priority")
    private String priority;
    //图标
    @SerializedName("iconUrl")
    private String iconUrl;
    //下载链接
    @SerializedName("downloadUrl")
    private String downUrl;
    //类别
    @SerializedName("category")
    private String category;
    //打分
    @SerializedName("rate")
    private String rate;
    //文件大小
    @SerializedName("fileSize")
    private String fileSize;


    //包名
    @SerializedName("packageName")
    private String packageName;

    //下载次数
    @SerializedName("numDownloads")
    private String downNum;

    //点击事件
    @SerializedName("click")
    private String clickNum;

    //时间设置
    @SerializedName("timeSet")
    private String data;


    /**
     * Sets only appId, which maps to the JSON key "id"; every other field stays null.
     */
    public AppInfoEntry(String appId) {
        this.appId = appId;
    }

    /**
     * All twenty parameters are Strings assigned by position in field declaration order, so a
     * swapped pair still compiles and fills the wrong fields.
     */
    public AppInfoEntry(String appId, String adId, String placeId, String creativeId,
                        String adNetwork, String name, String comment, String score, String imp,
                        String localImp, String priority, String iconUrl, String downUrl,
                        String category, String rate, String fileSize, String packageName,
                        String downNum, String clickNum, String data) {
        this.appId = appId;
        this.adId = adId;
        this.placeId = placeId;
        this.creativeId = creativeId;
        this.adNetwork = adNetwork;
        this.name = name;
        this.comment = comment;
        this.score = score;
        this.imp = imp;
        this.localImp = localImp;
        this.priority = priority;
        this.iconUrl = iconUrl;
        this.downUrl = downUrl;
        this.category = category;
        this.rate = rate;
        this.fileSize = fileSize;
        this.packageName = packageName;
        this.downNum = downNum;
        this.clickNum = clickNum;
        this.data = data;
    }

    /**
     * Gson can create instances through this no-argument constructor before it sets fields from
     * the JSON.
     */
    public AppInfoEntry() {
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdId() {
        return this.adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPlaceId() {
        return this.placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getCreativeId() {
        return this.creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    /**
     * Filled from the key "adNetWork" with a capital W; key matching is case-sensitive, so a
     * member named "adNetwork" would leave this null.
     */
    public String getAdNetwork() {
        return this.adNetwork;
    }

    public void setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The value comes from the JSON member "description".
     */
    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getScore() {
        return this.score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * imp comes from the key "imp", and localImp is a separate field read from "localImp", so each
     * keeps its own value.
     */
    public String getImp() {
        return this.imp;
    }

    public void setImp(String imp) {
        this.imp = imp;
    }

    public String getLocalImp() {
        return this.localImp;
    }

    public void setLocalImp(String localImp) {
        this.localImp = localImp;
    }

    public String getPriority() {
        return this.priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Filled from the JSON key "downloadUrl".
     */
    public String getDownUrl() {
        return this.downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * rate and score are filled from separate keys, "rate" and "score", and are never combined
     * here.
     */
    public String getRate() {
        return this.rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Filled from the JSON key "numDownloads".
     */
    public String getDownNum() {
        return this.downNum;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }

    /**
     * Filled from the JSON key "click"; the value is whatever text Gson read there.
     */
    public String getClickNum() {
        return this.clickNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    /**
     * data is filled from the JSON key "timeSet", the same name AdDataEntry uses for its timeSet
     * field.
     */
    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
