/*
 * When a KeyedTaskPool's executor refuses a BaseTask, puts it back on its key's pending queue so
 * that a later dispatch tick can try it again. The key's queue must already exist.
 */
package com.melvizo.concurrent;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class QueueingRejectionHandler implements RejectedExecutionHandler {
	
	final KeyedTaskPool owner;
	
	QueueingRejectionHandler( KeyedTaskPool ctx ) {
		owner = ctx;
	}
	
	public void rejectedExecution( Runnable r, ThreadPoolExecutor executor ) {
		synchronized( owner.queueLock ) {						
			BaseTask task = (BaseTask) r;					
			synchronized( owner.queueMapLock ) {
				if( task != null ) {
					String key = task.getId();
					// A task with no key is dropped.
					if( key != null && !key.isEmpty() ) {
						owner.queuesByKey.get( key ).offer( task );
					}
				}
			}					
		}		
	}
}
