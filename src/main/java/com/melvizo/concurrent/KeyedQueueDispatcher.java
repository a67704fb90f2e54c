/*
 * Scheduled every 1500 ms by KeyedTaskPool. Each tick lowers its thread to background priority and
 * has every registered pool dispatch pending tasks, holding the pools map lock the whole time.
 */
package com.melvizo.concurrent;

import java.util.Iterator;

class KeyedQueueDispatcher implements Runnable {
	
	public void run() {
		synchronized( KeyedTaskPool.pools ) {
			android.os.Process.setThreadPriority( android.os.Process.THREAD_PRIORITY_BACKGROUND );
			Iterator<?> iter = KeyedTaskPool.pools.values().iterator();
			while( iter.hasNext() ) {
				KeyedTaskPool pool = (KeyedTaskPool) iter.next();
				pool.dispatchPending();
			}
		}//synchronized( pools )
	}
	
}
