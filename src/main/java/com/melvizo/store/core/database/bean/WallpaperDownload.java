/*
 * Records one wallpaper download: the map id, the download URL, a file name derived from that URL
 * by WallpaperFiles.getFileNameForUrl, and a creation time. The info-bean constructor fills all
 * four fields, while the no-argument constructor leaves them for the setters.
 */
package com.melvizo.store.core.database.bean;

import com.melvizo.store.core.bean.BaseWallpaperInfoBean;
import com.melvizo.store.core.main.manager.wallpaper.WallpaperFiles;

public class WallpaperDownload {

	private Integer mapId;
	private String fileName;
	private String downUrl;
	private long timestamp;
	
	public WallpaperDownload() {
		super();
	}
	
	/**
	 * infoBean must be non-null; timestamp takes the wall-clock milliseconds at construction.
	 */
	public WallpaperDownload(BaseWallpaperInfoBean infoBean) {
		super();
		this.mapId = infoBean.getMapId();
		this.fileName = WallpaperFiles.getFileNameForUrl(infoBean.getDownUrl());
		this.downUrl = infoBean.getDownUrl();
		this.timestamp = System.currentTimeMillis();
	}

	public Integer getMapId() {
		return mapId;
	}

	public void setMapId(Integer mapId) {
		this.mapId = mapId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
