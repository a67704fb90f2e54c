/*
 * Base for executors that build their ThreadPoolManager lazily on the first execute and drop it on
 * shutdown, so the next execute builds a new one. Subclasses supply the pool, and the default hook
 * applies a NamedTask's name and priority before it runs.
 */
package com.melvizo.concurrent;

public abstract class BaseExecutor {
	
	protected ThreadPoolManager pool;
	private byte[] lock = new byte[0];
	
	protected abstract ThreadPoolManager createPool();
	protected ThreadEventListener createHook() {
		return new ConfiguringThreadHook( this );
	}
	
	public void execute( Runnable task ) {
		if( pool == null ) {
			synchronized( lock ) {
				pool = createPool();
			}
		}
		pool.execute( task );
	}
	
	public void executeWithPriority( Runnable task, int priority ) {
		executeNamed( task, null, priority );
	}
	
	/**
	 * Wraps the task so that ConfiguringThreadHook can rename the worker and set its priority. A
	 * null name leaves the thread name unchanged.
	 */
	public void executeNamed( Runnable task, String taskName, int priority ) {
		NamedTask run = new NamedTask( task );
		run.threadName = taskName;
		run.priority = priority;
		execute( run );
	}
	
	public void remove( Runnable task ) {
		if( pool != null ) {
			pool.remove( task );
		}
	}
	
	public void shutdown() {
		if( pool != null ) {
			ThreadPoolManager.removePool( pool.getName() );
			pool = null;
		}
	}
	
}
