/*
 * ThreadPoolExecutor that passes its per-task callbacks to a ThreadEventListener, sending
 * beforeExecute to onBeforeExecute and afterExecute to onTaskError. ThreadPoolManager uses it only
 * when a listener is supplied.
 */
package com.melvizo.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class HookedThreadPoolExecutor extends ThreadPoolExecutor {
	
	final ThreadPoolManager owner;
	final ThreadEventListener hook;
	
	HookedThreadPoolExecutor( 
			ThreadPoolManager ctx, 
			int corePoolSize, 
			int maximumPoolSize, 
			long keepAliveTime, 
			TimeUnit unit, 
			BlockingQueue<Runnable> taskQueue, 
			RejectedExecutionHandler handler, 
			ThreadEventListener listener ) {
		super( corePoolSize, maximumPoolSize, keepAliveTime, unit, taskQueue, handler );
		owner = ctx;
		this.hook = listener;
	}
	
	protected void beforeExecute( Thread thread, Runnable task ) {
		hook.onBeforeExecute( thread, task );
	}

	@Override
	protected void afterExecute( Runnable task, Throwable error ) {
		// error is null when the task finished normally, so onTaskError is called after every
		// task, not only after failing ones.
		hook.onTaskError( task, error );
	}
}
