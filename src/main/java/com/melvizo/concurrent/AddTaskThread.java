/*
 * Runs on its own thread to make sure a KeyedTaskPool has a queue for the task's key, then hands
 * the task straight to the executor. It skips the task when its URL is already running, already in
 * the executor queue or in the active key's queue.
 */
package com.melvizo.concurrent;

import java.util.concurrent.ConcurrentLinkedQueue;

class AddTaskThread extends Thread {
	
	final KeyedTaskPool owner;
	final BaseTask task;
	
	AddTaskThread( KeyedTaskPool ctx, BaseTask task ) {
		owner = ctx;
		this.task = task;
	}

	public void run() {
		if( task == null ) return;

		String key = task.getId();
		if( key == null || key.isEmpty() ) return;			
		// The queue is created under queueMapLock, the lock every path that creates queues uses.
		// It must exist so that a rejected task has a queue to go back to.
		synchronized( owner.queueMapLock ) {
			if( null == owner.queuesByKey.get( key ) ) {
	            ConcurrentLinkedQueue<BaseTask> newEntry = new ConcurrentLinkedQueue<BaseTask>();
	            ConcurrentLinkedQueue<BaseTask> oldEntry = owner.queuesByKey.putIfAbsent( key, newEntry );
	            if( oldEntry != null ) {
	            }
			}
		}
		
		if( !owner.containsTask( task.getUrl() ) ) {
			owner.executor.execute( task );
		}
	}
	
}
