/*
 * Plain holder filled by PushUtils.loadConfig; all three fields read 0 when nothing has been
 * stored.
 */
package com.lb.lbpushcommon;

/**
 * The daily window in which no push is shown, as times of day (ms after local midnight), and the
 * time the config was last fetched. The next config fetch is at the window's end.
 */
public class TimeConfig {
	public long startTime;
	public long endTime;
	public long updateTime;
}
