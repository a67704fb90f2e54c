/*
 * Holds one app's show counters as plain public fields. clear resets them to the no-cap state so
 * the instance can be reused.
 */
package com.lb.lbpushcommon;

/**
 * One row of table ShowInfo in push.db: an app's daily show cap and today's count.
 */
public class AppShowInfo {
	public String mStrApp;
	public int mShowTimes;
	/** -1: no cap; 0: always full. */
	public int mMaxShowTimes;
	public int mCacheTimes;
	public long mDatetime;

	public void clear() {
		mStrApp = null;
		mShowTimes = 0;
		mMaxShowTimes = -1;
		mCacheTimes = -1;
		mDatetime = 0;
	}
}
