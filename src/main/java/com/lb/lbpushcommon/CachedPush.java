/*
 * Holds one cached push row as public fields that other code fills and reads. clear zeroes every
 * field so an instance can be reused for the next row.
 */
package com.lb.lbpushcommon;

/**
 * One row of table notification in push.db.
 */
public class CachedPush {
	public long mId;
	public String mStrApp;
	public long mMessageId;
	public String mContent;
	/** Expiry, milliseconds since the epoch. */
	public long mValidTime;
	public long mSendTime;
	/** 1: the app part was shown. */
	public int mShowNotification;
	/** 0: media still to download. */
	public int mDownloaded;
	/** 2: media still to download. */
	public int mShowState;
	public long mDownloadCount;
	public long mDownloadTime;
	public int priority;

	/**
	 * After clear, mDownloaded is 0, which reads as media still to download, so it must be set
	 * before saving a push that has none.
	 */
	public void clear() {
		mId = 0;
		mStrApp = null;
		mMessageId = 0;
		mContent = null;
		mValidTime = 0;
		mSendTime = 0;
		mShowNotification = 0;
		mDownloaded = 0;
		mShowState = 0;
		mDownloadCount = 0;
		mDownloadTime = 0;
		priority = 0;
	}
}
