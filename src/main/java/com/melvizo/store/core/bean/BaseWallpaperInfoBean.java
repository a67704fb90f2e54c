/*
 * Holds one wallpaper entry parsed from JSON: ids, name, preview and download URLs, size, score,
 * download count, uploader, upload time and a tag list. parseJsonArray expects each array element
 * to wrap the real data under a wallpaperinfo key and passes that inner object to parseJsonObject.
 * parseJsonObject reads flat keys with defaults, takes uploader and upload time from fixed
 * positions in the extendinfos array, and hands tags to BaseTagInfoBean.parseJsonArray.
 */
package com.melvizo.store.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWallpaperInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int mMapId;
	private String mSerialNum;
	private String mName;
	private String mPreview;
	private String mDPreview;
	private String mDownUrl;
	private String mSize;
	private String mScore;
	private int mDCount;
	private String mDCountStr;
	
	private String mUploader;
	private String mUploadTime;
	private List<BaseTagInfoBean> mTagInfoList;
	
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
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public String getPreview() {
		return mPreview;
	}
	public void setPreview(String preview) {
		this.mPreview = preview;
	}
	public String getDPreview() {
		return mDPreview;
	}
	public void setDPreview(String dPreview) {
		this.mDPreview = dPreview;
	}
	public String getDownUrl() {
		return mDownUrl;
	}
	public void setDownUrl(String downUrl) {
		this.mDownUrl = downUrl;
	}
	public String getSize() {
		return mSize;
	}
	public void setSize(String size) {
		this.mSize = size;
	}
	public String getScore() {
		return mScore;
	}
	public void setScore(String score) {
		this.mScore = score;
	}
	public int getDCount() {
		return mDCount;
	}
	public void setDCount(int dCount) {
		this.mDCount = dCount;
	}
	public String getDCountStr() {
		return mDCountStr;
	}
	public void setDCountStr(String dCountStr) {
		this.mDCountStr = dCountStr;
	}
	public String getUploader() {
		return mUploader;
	}
	public void setUploader(String uploader) {
		this.mUploader = uploader;
	}
	public String getUploadTime() {
		return mUploadTime;
	}
	public void setmUploadTime(String UploadTime) {
		this.mUploadTime = UploadTime;
	}
	public List<BaseTagInfoBean> getTagInfoList() {
		return mTagInfoList;
	}
	public void setTagInfoList(List<BaseTagInfoBean> tagInfoList) {
		this.mTagInfoList = tagInfoList;
	}
	
	/* *********************** Static Methods for Parse ************************* */
	public static List<BaseWallpaperInfoBean> parseJsonArray(JSONArray jsonArray){
		// A null or empty array yields null, not an empty list.
		if(jsonArray == null || jsonArray.length() < 1){
			return null;
		}
		
		List<BaseWallpaperInfoBean> wallpaperInfoList = new ArrayList<BaseWallpaperInfoBean>();
		for(int i=0;i<jsonArray.length();i++){
			JSONObject jo = jsonArray.optJSONObject(i);
			BaseWallpaperInfoBean item = new BaseWallpaperInfoBean();
			try {
				item.parseJsonObject(jo.getJSONObject("wallpaperinfo"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// When the wallpaperinfo key is missing, the JSONException is printed but the item is
			// still added with untouched fields (0 and null), so the list keeps one entry per
			// element it reaches.
			wallpaperInfoList.add(item);
		}
		return wallpaperInfoList;
	}
	
	public void parseJsonObject(JSONObject jsonObject){
		if(jsonObject != null){
			this.mMapId = jsonObject.optInt("mapid", 0);
			this.mSerialNum = jsonObject.optString("serialNum", "");
			this.mName = jsonObject.optString("name", "");
			this.mPreview = jsonObject.optString("preview", "");
			this.mDPreview = jsonObject.optString("dpreview", "");
			this.mDownUrl = jsonObject.optString("downloadurl", "");
			// Stays null if extendinfos is missing or is not an array; the error from getJSONArray
			// is dropped, and the length checks below then leave uploader and upload time empty.
			JSONArray jArray = null;
			if(jsonObject.has("extendinfos")){
				try {
					jArray = jsonObject.getJSONArray("extendinfos");
				} catch (Exception e) {
				}
			}
			this.mSize = jsonObject.optString("size", "");
			this.mScore = jsonObject.optString("score", "");
			// downloadcount is read twice: as an int (0 if it is not a number) and as its raw
			// string (empty if absent).
			this.mDCount = jsonObject.optInt("downloadcount", 0);
			this.mDCountStr = jsonObject.optString("downloadcount", "");
			
			// Uploader comes from index 1 and upload time from index 2 of extendinfos, each from
			// that entry's value key; the length checks guard the index, so an array of length 2
			// gives an uploader but an empty upload time.
			this.mUploader = jArray != null && jArray.length() > 1 ? jArray.optJSONObject(1).optString("value", "") : "";
			this.mUploadTime = jArray != null && jArray.length() > 2 ? jArray.optJSONObject(2).optString("value", "") : "";
			
			// Without a tags key, mTagInfoList keeps its earlier value, which is null for a fresh
			// bean.
			if(jsonObject.has("tags")){
				this.mTagInfoList = BaseTagInfoBean.parseJsonArray(jsonObject.optJSONArray("tags"));
			}
		}
	}

}
