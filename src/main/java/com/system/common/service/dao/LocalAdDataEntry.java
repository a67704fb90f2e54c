/*
 * Holds one row of LOCAL_AD_DATA_ENTRY: five identifier strings keyed by uniqueId, an isFinish
 * string, ten int counters and an optional dateTime. LocalAdDataEntryDao builds it through the
 * all-args constructor when reading rows and fills it through the setters when refreshing. The
 * class itself only stores values and does no counting or validation.
 */
package com.system.common.service.dao;

/**
 * Entity mapped to table "LOCAL_AD_DATA_ENTRY".
 */
public class LocalAdDataEntry {

    /**
     * Primary key. The DAO never assigns one, so it must be set before the entity is inserted.
     */
    private String uniqueId;
    private String placeId;
    private String adId;
    private String offerId;
    private String appId;
    /**
     * Kept as text, not as a boolean; the DAO binds whatever string is here unchanged, and a null
     * value stays NULL.
     */
    private String isFinish;
    /**
     * The int counters start at 0 with the no-args constructor and are written to NOT NULL INTEGER
     * columns. They are therefore always stored, and an unset counter saves as 0, never as NULL.
     */
    private int imp;
    private int localImp;
    private int localClick;
    private int localUnlikeClick;
    private int netImp;
    private int noNetImp;
    private int netClick;
    private int noNetClick;
    private int netUnLikeClick;
    private int noNetUnLikeClick;
    /**
     * Nullable. Stored as epoch milliseconds, so new Date(1500) saves as 1500 and a null value
     * saves as NULL.
     */
    private java.util.Date dateTime;

    public LocalAdDataEntry() {
    }

    /**
     * Parameter order matches columns 0 to 16 as LocalAdDataEntryDao.readEntity passes them. Ten
     * of the parameters are int, so swapping two of them still compiles but silently swaps those
     * counters.
     */
    public LocalAdDataEntry(String uniqueId, String placeId, String adId, String offerId, String appId, String isFinish, int imp, int localImp, int localClick, int localUnlikeClick, int netImp, int noNetImp, int netClick, int noNetClick, int netUnLikeClick, int noNetUnLikeClick, java.util.Date dateTime) {
        this.uniqueId = uniqueId;
        this.placeId = placeId;
        this.adId = adId;
        this.offerId = offerId;
        this.appId = appId;
        this.isFinish = isFinish;
        this.imp = imp;
        this.localImp = localImp;
        this.localClick = localClick;
        this.localUnlikeClick = localUnlikeClick;
        this.netImp = netImp;
        this.noNetImp = noNetImp;
        this.netClick = netClick;
        this.noNetClick = noNetClick;
        this.netUnLikeClick = netUnLikeClick;
        this.noNetUnLikeClick = noNetUnLikeClick;
        this.dateTime = dateTime;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public int getImp() {
        return imp;
    }

    public void setImp(int imp) {
        this.imp = imp;
    }

    public int getLocalImp() {
        return localImp;
    }

    public void setLocalImp(int localImp) {
        this.localImp = localImp;
    }

    public int getLocalClick() {
        return localClick;
    }

    public void setLocalClick(int localClick) {
        this.localClick = localClick;
    }

    public int getLocalUnlikeClick() {
        return localUnlikeClick;
    }

    public void setLocalUnlikeClick(int localUnlikeClick) {
        this.localUnlikeClick = localUnlikeClick;
    }

    public int getNetImp() {
        return netImp;
    }

    public void setNetImp(int netImp) {
        this.netImp = netImp;
    }

    public int getNoNetImp() {
        return noNetImp;
    }

    public void setNoNetImp(int noNetImp) {
        this.noNetImp = noNetImp;
    }

    public int getNetClick() {
        return netClick;
    }

    public void setNetClick(int netClick) {
        this.netClick = netClick;
    }

    public int getNoNetClick() {
        return noNetClick;
    }

    public void setNoNetClick(int noNetClick) {
        this.noNetClick = noNetClick;
    }

    public int getNetUnLikeClick() {
        return netUnLikeClick;
    }

    public void setNetUnLikeClick(int netUnLikeClick) {
        this.netUnLikeClick = netUnLikeClick;
    }

    public int getNoNetUnLikeClick() {
        return noNetUnLikeClick;
    }

    public void setNoNetUnLikeClick(int noNetUnLikeClick) {
        this.noNetUnLikeClick = noNetUnLikeClick;
    }

    /**
     * Returns the stored reference itself, so changing the returned Date also changes this
     * entity's value.
     */
    public java.util.Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(java.util.Date dateTime) {
        this.dateTime = dateTime;
    }
}
