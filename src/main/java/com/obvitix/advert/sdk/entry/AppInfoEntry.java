/*
 * Holds one advertised app's record, filled by Gson through the @SerializedName keys or by hand
 * through the constructors and setters. Every mapped field is a String, including counts, scores
 * and flags, so callers parse numbers or compare text themselves. The Bitmap icon has no key
 * mapping and is attached separately through setAppIcon after it is loaded.
 */
package com.obvitix.advert.sdk.entry;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class AppInfoEntry  {

	//here we get the advert app project info , the keys need map to the project info
	@SerializedName("id") private String appId;
	@SerializedName("adId") private String adId;
	@SerializedName("placeId") private String placeId;
	@SerializedName("creativeId") private  String creativeId;
	/**
	 * Holds the raw "adNetWork" text, not a boolean; any true/false meaning is decided by whoever
	 * reads getIsNetworkAd.
	 */
	@SerializedName("adNetWork") private  String  isNetworkAd;
	@SerializedName("name") private  String name;
	/**
	 * Filled from the "description" key.
	 */
	@SerializedName("description") private  String  comment;
	@SerializedName("score") private  String  score;
	@SerializedName("imp") private   String imp;
	/**
	 * A separate String from imp; nothing here keeps the two in step.
	 */
	@SerializedName("localImp") private   String localImp;
	@SerializedName("priority") private   String priority;
	@SerializedName("iconUrl") private   String iconUrl;
	/**
	 * Filled from the "downloadUrl" key.
	 */
	@SerializedName("downloadUrl") private   String downUrl;
	@SerializedName("category") private   String category;
	@SerializedName("rate") private   String rate;
	@SerializedName("fileSize") private   String  fileSize;
	@SerializedName("packageName") private   String packageName;
	/**
	 * Filled from the "numDownloads" key and kept as text.
	 */
	@SerializedName("numDownloads") private   String downNum;
	/**
	 * Filled from the "click" key.
	 */
	@SerializedName("click") private   String  clickNum;
	/**
	 * Filled from the "timeSet" key.
	 */
	@SerializedName("timeSet") private   String data;

	/**
	 * Starts null and stays null until setAppIcon is called.
	 */
	private Bitmap appIcon;

	/**
	 * Leaves every field null until set.
	 */
	public  AppInfoEntry(){}
	
	/**
	 * Sets only appId; every other field stays null.
	 */
	public AppInfoEntry(String AppId){
		this.appId=AppId;
	}

	/**
	 * Arguments are assigned in field declaration order; since all twenty are Strings, swapping
	 * two positions still compiles and silently stores values in the wrong fields.
	 */
	public AppInfoEntry(String appId, String adId, String placeId, String creativeId, String isNetworkAd, String name, String comment, String score, String imp,
						String localImp, String priority, String iconUrl, String downUrl, String category, String rate, String fileSize, String packageName, String downNum,
						String clickNum, String data) {

		this.appId = appId;
		this.adId = adId;
		this.placeId = placeId;
		this.creativeId = creativeId;
		this.isNetworkAd = isNetworkAd;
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

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getCreativeId() {
		return creativeId;
	}

	public void setCreativeId(String creativeId) {
		this.creativeId = creativeId;
	}

	public String getIsNetworkAd() {
		return isNetworkAd;
	}

	public void setIsNetworkAd(String isNetworkAd) {
		this.isNetworkAd = isNetworkAd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getImp() {
		return imp;
	}

	public void setImp(String imp) {
		this.imp = imp;
	}

	public String getLocalImp() {
		return localImp;
	}

	public void setLocalImp(String localImp) {
		this.localImp = localImp;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDownNum() {
		return downNum;
	}

	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}

	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Bitmap getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Bitmap appIcon) {
		this.appIcon = appIcon;
	}
}
