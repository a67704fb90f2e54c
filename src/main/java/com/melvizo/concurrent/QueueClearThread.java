/*
 * Runs on its own thread to empty every key queue of a KeyedTaskPool and then remove the keys
 * themselves, unless the executor is shut down. Tasks already handed to the executor are not
 * touched.
 */
package com.melvizo.concurrent;

import java.util.Iterator;

class QueueClearThread extends Thread {
	
	final KeyedTaskPool owner;
	
	QueueClearThread( KeyedTaskPool ctx ) {
		owner = ctx;
	}
	
	public void run() {
		synchronized( owner.queueLock ) {
			if( !owner.executor.isShutdown() ) {
				synchronized( owner.queueMapLock ) {					
					Iterator<?> iter = owner.queuesByKey.keySet().iterator();
					while( iter.hasNext() ) {
						Object key = iter.next();
						owner.queuesByKey.get( key ).clear();
					}//while
					owner.queuesByKey.clear();
				}//synchronized( queueMapLock )
			}//if( !executor.isShutdown() )
		}//synchronized( queueLock )
	}
	
}
