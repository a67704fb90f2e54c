/*
 * Runs its task once when the message queue goes idle. Returning false unregisters it afterwards.
 */
package com.melvizo.concurrent;

import android.os.MessageQueue;

final class IdleTaskHandler implements MessageQueue.IdleHandler {
		
	Runnable task;

	@Override
	public boolean queueIdle() {
		task.run();
		return false;
	}
	
}
