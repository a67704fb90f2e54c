/*
 * Wraps one BaseAppInfoBean together with a list position, forwarding every app field to that bean
 * while keeping the position on the item. The position is set at construction and can be changed
 * later without touching the bean. The bean given to the constructor must be non-null, since every
 * accessor except getPosition calls through to it.
 */
package com.melvizo.store.core.main.search.hotword;

import com.melvizo.store.core.bean.BaseAppInfoBean;

public class AppItem {

	private BaseAppInfoBean info = null;
	
	private int position = 0;

	/**
	 * Keeps a reference to the given bean rather than a copy, so several items can share one bean.
	 */
	public AppItem(BaseAppInfoBean appinfo, int position) {
		this.info = appinfo;
		this.position = position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getMapId() {
		return info.getMapId();
	}

	public String getPkgName() {
		return info.getPkgName();
	}

	/**
	 * Writes through to the wrapped bean, so the new name is seen by anything else holding that
	 * bean.
	 */
	public void setName(String name) {
		info.setName(name);
	}
	
	public String getName() {
		return info.getName();
	}
	
	public String getIcon() {
		return info.getIcon();
	}
	
	public String getScore() {
		return info.getScore();
	}
	
	public int getPosition() {
		return position;
	}

	public String getPrice() {
		return info.getPrice();
	}

	public String getDownloadCountStr() {
		return info.getDownloadCountStr();
	}

	public String getDownUrl() {
		return info.getDownUrl();
	}
	
	public int getIsAd() {
		return info.getIsAd();
	}
	
	public String getAdUrl() {
		return info.getAdUrl();
	}
	
	public String getClickCallUrl() {
		return info.getClickCallUrl();
	}
	
	public String getInstallCallUrl() {
		return info.getInstallCallUrl();
	}

	public boolean getIsH5Ad() {
		return info.getIsH5Ad();
	}
}
