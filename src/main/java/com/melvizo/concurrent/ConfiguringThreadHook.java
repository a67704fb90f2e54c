/*
 * Hook from BaseExecutor.createHook that copies a NamedTask's thread name (when set) and priority
 * onto the worker thread before the task runs. Other tasks, and any errors, are ignored.
 */
package com.melvizo.concurrent;

class ConfiguringThreadHook implements ThreadEventListener {
	
	final BaseExecutor owner;
	
	ConfiguringThreadHook( BaseExecutor ctx ) {
		owner = ctx;
	}
	
	@Override
	public void onBeforeExecute( Thread thread, Runnable task ) {
		if( task instanceof NamedTask ) {
			NamedTask run = (NamedTask) task;
			if( run.threadName != null )
				thread.setName( run.threadName );
			thread.setPriority( run.priority );
		}
	}
	
	@Override
	public void onTaskError( Runnable task, Throwable error ) {
	}

}
