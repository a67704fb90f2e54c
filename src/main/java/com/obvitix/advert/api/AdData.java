/*
 * Holds one loaded ad for the listeners. It has lists of image, text and video items, plus the app
 * name, click target and display time that AdLoadManager fills in.
 */
package com.obvitix.advert.api;

import java.util.ArrayList;

public class AdData {
    public static final String NAME = "name";
    public static final String SCORE = "score";
    public static final String NUMDOWNLOADS = "numDownloads";
    public static final String FILESIZE = "fileSize";

    public static final String RATE = "rate";
    public static final String CATEGORY = "category";
    public static final String PACKAGENAME = "packageName";
    public static final String DESCRIPTION = "description";
    /**
     * The three lists start empty and their getters return them as they are, so callers fill them
     * in place. AdLoadManager adds only items whose URL or title is non-empty.
     */
    private ArrayList<AdImageInfo> adImageInfos = new ArrayList<AdImageInfo>();//图片url集合
    private ArrayList<AdTextInfo> adTextInfos = new ArrayList<AdTextInfo>();//文本信息集合
    private ArrayList<AdVideoInfo> adVideoInfos= new ArrayList<AdVideoInfo>();
    private String appName;
    /**
     * AdLoadManager sets 5 when the response gives no value, and also when the value is above 20.
     * Any value of 20 or less is kept as given.
     */
    private int showSeconds;// 广告展示时间
    private String targerUrl;// 落地页地址

    public ArrayList<AdImageInfo> getAdImageInfos() {
        return adImageInfos;
    }

    public ArrayList<AdTextInfo> getAdTextInfos() {
        return adTextInfos;
    }
    public ArrayList<AdVideoInfo> getAdVideoInfos() {
        return adVideoInfos;
    }
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setTargerUrl(String targerUrl) {
        this.targerUrl = targerUrl;
    }

    public int getShowSeconds() {
        return showSeconds;
    }

    public void setShowSeconds(int showSeconds) {
        this.showSeconds = showSeconds;
    }
}
