/*
 * Default executor of a KeyedTaskPool. It adds each task's URL to the pool's runningKeys just
 * before the task runs and removes it right after, so containsTask can see running work. Every
 * task it runs must be a BaseTask, or the cast throws.
 */
package com.melvizo.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class TrackingThreadPoolExecutor extends ThreadPoolExecutor {
	
	final KeyedTaskPool owner;
	
	TrackingThreadPoolExecutor( KeyedTaskPool ctx, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> taskQueue, ThreadFactory factory, RejectedExecutionHandler handler ) {
		super( corePoolSize, maximumPoolSize, keepAliveTime, unit, taskQueue, factory, handler );
		owner = ctx;
	}
	
	protected void beforeExecute( Thread thread, Runnable task ) {
        BaseTask run = (BaseTask) task;
        synchronized( owner.runningLock ) {
        	owner.runningKeys.add( run.getUrl() );
        }
	}

	@Override
	protected void afterExecute( Runnable task, Throwable error ) {
        BaseTask run = (BaseTask) task;
        synchronized( owner.runningLock ) {
        	// Removes one occurrence, so if two tasks with the same URL run, one entry stays until
        	// the second ends.
        	owner.runningKeys.remove( run.getUrl() );
        }
	}
	
}
