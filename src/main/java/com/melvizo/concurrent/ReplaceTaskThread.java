/*
 * Runs on its own thread to replace a waiting task that has the same URL. It makes sure the key
 * queue exists, removes one matching task from the executor queue or, if none is there, from this
 * key's queue, and then submits the new task directly. Running tasks are not stopped.
 */
package com.melvizo.concurrent;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

class ReplaceTaskThread extends Thread {
	
	final KeyedTaskPool owner;
	final BaseTask task;
	
	ReplaceTaskThread( KeyedTaskPool ctx, BaseTask task ) {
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
		
		boolean removedQueuedTask = false;
		// Done under runningLock, which containsTask also holds while scanning the executor queue.
		synchronized( owner.runningLock ) {
			BlockingQueue<Runnable> runningQueue = owner.executor.getQueue();
			Iterator<?> i = runningQueue.iterator();
			while( i.hasNext() ) {
				BaseTask workingTask = (BaseTask) i.next();
				if( workingTask.getUrl().equals( task.getUrl() ) ) {
					removedQueuedTask = runningQueue.remove( workingTask );
					break;
				}
			}
		}
		
		// At most one match is removed overall: this key queue is searched only when the executor
		// queue had none.
		if( !removedQueuedTask ) {
			synchronized( owner.queueMapLock ) {
				if( queue != null ) {
					Iterator<BaseTask> i = queue.iterator();
					while( i.hasNext() ) {
						BaseTask queuedTask = i.next();
						if( queuedTask.getUrl().equals( task.getUrl() ) ) {
							queue.remove( queuedTask );
							break;
						}
					}
				}
			}
		}
		
		// Submitted even if nothing matched. A full executor sends the task back to its key queue
		// through the rejection handler.
		owner.executor.execute( task );
	}
	
}
