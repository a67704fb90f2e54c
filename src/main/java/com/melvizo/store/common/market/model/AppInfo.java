/*
 * Plain data holder for one app entry: its identity (package, version name and code), display data
 * (title, icon URL, loaded icon), download data (URL, local APK path, size) and transfer progress.
 * Each value has a getter and setter with no validation, and nothing here ties progress to the
 * byte counts, so each is set on its own.
 */
package com.melvizo.store.common.market.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
	private int progress;
	private String packageName;
	private String versionName;
	private String iconUrl;
	/**
	 * Boxed, so it stays null until set; unboxing a null into an int throws NullPointerException.
	 */
	private Integer versionCode;
	private String downloadUrl;
	private String apkPath;
	private String title;

	/**
	 * A long rather than an int, so counts beyond about 2 GB still fit.
	 */
	private long totalBytes;

	private long downloadedBytes;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public Integer getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getApkPath() {
		return apkPath;
	}
	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	/**
	 * Boxed like versionCode, so null means the size was never set.
	 */
	private Integer size;
	private Drawable icon;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	public void setDownloadedBytes(long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}
}
