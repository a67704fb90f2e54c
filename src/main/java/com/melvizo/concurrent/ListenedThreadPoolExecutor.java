/*
 * ThreadPoolExecutor for KeyedTaskPool instances made with a ThreadPoolListener. It passes both
 * per-task callbacks to that listener and, unlike TrackingThreadPoolExecutor, records no running
 * URLs.
 */
package com.melvizo.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ListenedThreadPoolExecutor extends ThreadPoolExecutor {
	
	final KeyedTaskPool owner;
	final ThreadPoolListener listener;
	
	ListenedThreadPoolExecutor( KeyedTaskPool ctx, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> taskQueue, ThreadFactory factory, RejectedExecutionHandler handler, ThreadPoolListener listener ) {
		super( corePoolSize, maximumPoolSize, keepAliveTime, unit, taskQueue, factory, handler );
		owner = ctx;
		this.listener = listener;
	}
	
	protected void beforeExecute( Thread thread, Runnable task ) {
		listener.beforeExecute( thread, task );
	}

	@Override
	protected void afterExecute( Runnable task, Throwable error ) {
		// error is null after a normal finish, so the listener hears about every task.
		listener.afterExecute( task, error );
	}
	
	

}
