/*
 * When a ThreadPoolManager's executor refuses a task, stores it in the manager's pendingTasks
 * under pendingLock. runNextPending later resubmits these tasks one at a time.
 */
package com.melvizo.concurrent;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class OfferRejectionHandler implements RejectedExecutionHandler {
	
	final ThreadPoolManager owner;
	
	OfferRejectionHandler( ThreadPoolManager ctx ) {
		owner = ctx;
	}
	
	public void rejectedExecution( Runnable r, ThreadPoolExecutor executor ) {
		synchronized( owner.pendingLock ) {
			owner.pendingTasks.offer( r );
		}
	}
}
