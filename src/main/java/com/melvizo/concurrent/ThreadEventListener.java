/*
 * Callbacks fired before a thread runs a runnable and when a runnable fails.
 */
package com.melvizo.concurrent;

public interface ThreadEventListener {
	public void onBeforeExecute(Thread thread, Runnable runnable);
	public void onTaskError(Runnable runnable, Throwable t);
}
