/*
 * Carries a thread name and priority for ConfiguringThreadHook. run simply delegates to the
 * wrapped task.
 */
package com.melvizo.concurrent;

public class NamedTask implements Runnable {
	
	public String threadName;
	public int priority = Thread.NORM_PRIORITY;
	public Runnable task;
	
	public NamedTask( Runnable task ) {
		this.task = task;
	}
	
	public void run() {
		task.run();
	}
	
}
