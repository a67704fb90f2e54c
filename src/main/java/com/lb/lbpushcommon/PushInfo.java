/*
 * Holds the fields of one push. Only PushUtils.parsePushInfo, in the same package, sets them, so
 * callers elsewhere see the object as read-only; missing keys read as 0 or the empty string. Only
 * the cache key and the download counters have setters, because they are bookkeeping the SDK adds
 * after parsing.
 */
package com.lb.lbpushcommon;

/**
 * One push as PushUtils.parsePushInfo reads it from the push JSON, plus the download bookkeeping
 * the SDK keeps while its media is fetched.
 */
public class PushInfo {
	/**
	 * The exact text that was parsed, passed along in notification intents so the push can be
	 * rebuilt later.
	 */
	String json;
	long pushId;
	long pushTime;
	long expireTime;
	int priority;
	int pushType;
	int system;
	int targetType;
	String packageName;
	int onlyWifi;
	String templateName;
	String mediaFile;
	int mediaType;
	int downloadType;
	/**
	 * notification and event are either both null or both set, because the parser creates them
	 * together from the notification object.
	 */
	PushNotification notification;
	PushEvent event;
	PushAlert pushApp;
	/**
	 * The pushApp object re-serialized by JSONObject.toString, so its key order and spacing may
	 * differ from the source text.
	 */
	String appJson;

	private String cacheKey;
	private long downloadCount;
	private long downloadTime;

	public long getPushId() {
		return pushId;
	}

	public long getPushTime() {
		return pushTime;
	}

	/** Milliseconds since the epoch. */
	public long getExpireTime() {
		return expireTime;
	}

	/** Higher first. */
	public int getPriority() {
		return priority;
	}

	/** 1: a push of the host itself, cached under the service key; 2: a push for one app. */
	public int getPushType() {
		return pushType;
	}

	/** 0: handed to the app by broadcast; 1: shown as a system notification. */
	public int getSystem() {
		return system;
	}

	/** 0: shown for the target package. */
	public int getTargetType() {
		return targetType;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getOnlyWifi() {
		return onlyWifi;
	}

	public String getTemplateName() {
		return templateName;
	}

	public String getMediaFile() {
		return mediaFile;
	}

	public int getMediaType() {
		return mediaType;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public PushNotification getNotification() {
		return notification;
	}

	/** The notification part seen as an event: its play mode and links. */
	public PushEvent getEvent() {
		return event;
	}

	public PushAlert getPushApp() {
		return pushApp;
	}

	/**
	 * Returns the same object as getPushApp.
	 */
	public PushAlert getAlert() {
		return pushApp;
	}

	/** The app part as JSON, handed to the app that downloads it. */
	public String getAppJson() {
		return appJson;
	}

	/** The key (app name) the push is cached under. */
	public String getCacheByApp() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	public long getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(long downloadTime) {
		this.downloadTime = downloadTime;
	}
}
