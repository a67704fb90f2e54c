/*
 * Callbacks that ListenedThreadPoolExecutor passes on around each task. error is null on a normal
 * finish.
 */
package com.melvizo.concurrent;

public interface ThreadPoolListener {
	
	void beforeExecute( Thread thread, Runnable task );
	void afterExecute( Runnable task, Throwable error );

}
