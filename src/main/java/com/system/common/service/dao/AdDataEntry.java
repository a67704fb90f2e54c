/*
 * Holds one ad record as plain fields, with a getter and setter for each and no logic of its own.
 * AdDataEntryHelper stores these objects through its DAO: it loads and deletes them by key,
 * filters on placeId to delete, test or list an ad slot's ads, counts matches on adId, and sorts a
 * slot's list by priority. Apart from dateTime, every value is kept as a String, sizes and
 * priority included, so any numeric meaning is left to callers. Nothing here is validated or
 * copied, and any field may be null.
 */
package com.system.common.service.dao;

import java.util.Date;

/**
 * 广告bean类
 */
public class AdDataEntry {
    //广告id
    private String adId;
    //创意id
    private String offerId;
    //广告位id
    private String placeId;
    //广告位宽
    private String layout_w;
    //广告位高
    private String layout_h;
    //点击事件url
    private String clickUrl;
    //布局颜色
    private String layoutColor;
    //包名
    private String packageName;
    //目标名称
    private String targetName;
    //是否为第三方广告
    private String isThirdAd;
    //优先级
    private String priority;
    //展示事件url
    private String imp;
    //像素事件url
    private String pixelImp;
    //特殊时间戳字段
    private String timeSet;

    //日期
    private Date dateTime;


    /**
     * Sets only adId; every other field, dateTime included, stays null.
     */
    public AdDataEntry(String adId) {
        this.adId = adId;
    }
    /**
     * All arguments but the last are Strings, assigned by position in declaration order, so two
     * swapped arguments still compile and land in the wrong fields.
     */
    public AdDataEntry(String adId, String offerId, String placeId,
            String layout_w, String layout_h, String clickUrl, String layoutColor,
            String packageName, String targetName, String isThirdAd,
            String priority, String imp, String pixelImp, String timeSet,
            Date dateTime) {
        this.adId = adId;
        this.offerId = offerId;
        this.placeId = placeId;
        this.layout_w = layout_w;
        this.layout_h = layout_h;
        this.clickUrl = clickUrl;
        this.layoutColor = layoutColor;
        this.packageName = packageName;
        this.targetName = targetName;
        this.isThirdAd = isThirdAd;
        this.priority = priority;
        this.imp = imp;
        this.pixelImp = pixelImp;
        this.timeSet = timeSet;
        // The Date is kept by reference, so later changes to the caller's object show through
        // getDateTime.
        this.dateTime = dateTime;
    }
    public AdDataEntry() {
    }
    public String getAdId() {
        return this.adId;
    }
    public void setAdId(String adId) {
        this.adId = adId;
    }
    public String getOfferId() {
        return this.offerId;
    }
    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }
    public String getPlaceId() {
        return this.placeId;
    }
    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
    /**
     * Width and height come back as the raw String; turning them into numbers is up to the caller.
     */
    public String getLayout_w() {
        return this.layout_w;
    }
    public void setLayout_w(String layout_w) {
        this.layout_w = layout_w;
    }
    public String getLayout_h() {
        return this.layout_h;
    }
    public void setLayout_h(String layout_h) {
        this.layout_h = layout_h;
    }
    public String getClickUrl() {
        return this.clickUrl;
    }
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
    public String getLayoutColor() {
        return this.layoutColor;
    }
    public void setLayoutColor(String layoutColor) {
        this.layoutColor = layoutColor;
    }
    public String getPackageName() {
        return this.packageName;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public String getTargetName() {
        return this.targetName;
    }
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
    public String getIsThirdAd() {
        return this.isThirdAd;
    }
    public void setIsThirdAd(String isThirdAd) {
        this.isThirdAd = isThirdAd;
    }
    /**
     * Stored as text; AdDataEntryHelper.getDataListById sorts a slot's ads on this column in
     * ascending order.
     */
    public String getPriority() {
        return this.priority;
    }
    public void setPriority(String priority) {
        this.priority = priority;
    }
    public String getImp() {
        return this.imp;
    }
    public void setImp(String imp) {
        this.imp = imp;
    }
    public String getPixelImp() {
        return this.pixelImp;
    }
    public void setPixelImp(String pixelImp) {
        this.pixelImp = pixelImp;
    }
    public String getTimeSet() {
        return this.timeSet;
    }
    public void setTimeSet(String timeSet) {
        this.timeSet = timeSet;
    }
    /**
     * Returns the stored Date object itself, not a copy.
     */
    public Date getDateTime() {
        return this.dateTime;
    }
    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

}
