/*
 * Runs on its own thread to add a task to its key's pending queue in a KeyedTaskPool, creating the
 * queue if needed. KeyedQueueDispatcher later passes it to the executor, but only if that key is
 * "download" or the active key.
 */
package com.melvizo.concurrent;

import java.util.concurrent.ConcurrentLinkedQueue;

class EnqueueThread extends Thread {
		
	final KeyedTaskPool owner;
	final BaseTask task;
		
	EnqueueThread( KeyedTaskPool ctx, BaseTask task ) {
		owner = ctx;
		this.task = task;
	}

	public void run() {
		if( task == null ) return;
			
		String key = task.getId();
		if( key == null || key.isEmpty() ) return;
		ConcurrentLinkedQueue<BaseTask> queue = null;
		synchronized( owner.queueMapLock ) {
			queue = owner.queuesByKey.get( key );
			if( null == queue ) {
				ConcurrentLinkedQueue<BaseTask> newQueue = new ConcurrentLinkedQueue<BaseTask>();
				queue = owner.queuesByKey.putIfAbsent( key, newQueue );
				if( null == queue ) {
					queue = newQueue;
				}
			}
		}
		
		// Not added when the URL is already running, in the executor queue or in the active key's
		// queue.
		if( !owner.containsTask( task.getUrl() ) ) {
			queue.offer( task );
		}
	}
	
}
