/*
 * Holding the pools map's lock, drops to background priority and calls runNextPending once on each
 * pool in the map.
 */
package com.melvizo.concurrent;

class BackgroundThreadSweeper  implements Runnable {
	@Override
	public void run() {
		synchronized(ThreadPoolManager.pools) {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			for (ThreadPoolManager pool : ThreadPoolManager.pools.values()) {
				pool.runNextPending();
			}
		}
	}
}
