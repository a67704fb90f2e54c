/*
 * BaseExecutor used by AsyncRunner: core size AsyncRunner.poolSize, up to 6 threads, a 60-second
 * idle limit, and core threads that may also time out.
 */
package com.melvizo.concurrent;

import java.util.concurrent.TimeUnit;

class GoStoreThreadPool extends BaseExecutor {
	
	@Override
	protected ThreadPoolManager createPool() {
		ThreadPoolManager mgr = ThreadPoolManager.createPool( 
				"gostore_thread_pool", 
				AsyncRunner.poolSize,
				6, 
				60, 
				TimeUnit.SECONDS,
				false,
				createHook() );
		mgr.setCoreThreadTimeout( true );
		
		return mgr;
	}

}
