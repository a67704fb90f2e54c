/*
 * Remembers, per int key, the elapsedRealtime of the last tap let through, so each key is
 * throttled on its own.
 */
package com.melvizo.store.common.view;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Drops repeated taps: a tap on the same key within the interval of the last accepted one is
 * throttled.
 */
public class ClickThrottle {
	private long interval = 500L;
	private final SparseArray<Long> lastAccepted = new SparseArray<Long>();

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * True when the tap must be dropped; otherwise it is accepted and starts a new interval.
	 */
	public synchronized boolean isThrottled(int key) {
		long now = SystemClock.elapsedRealtime();
		Long last = lastAccepted.get(key);
		// With the default 500 ms, taps at 0, 300 and 600 ms give false, true, false: the dropped
		// tap at 300 does not restart the interval.
		if (last != null && now - last < interval) {
			return true;
		}
		lastAccepted.put(key, now);
		return false;
	}
}
