/*
 * Counts whole days since a timestamp.
 */
package com.melvizo.store.common.apps;

public class TimeUtils {
	/**
	 * Whole days from the given time (ms) until now.
	 */
	public static long daysElapsed(long timeMillis) {
		// The integer division truncates: 47 hours ago gives 1, and a time 47 hours ahead gives
		// -1.
		return (System.currentTimeMillis() - timeMillis) / (24L * 60 * 60 * 1000);
	}
}
