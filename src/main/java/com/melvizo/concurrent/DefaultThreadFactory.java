/*
 * Fallback factory for KeyedTaskPool instances other than the SD and network image pools. It makes
 * plain, unnamed threads.
 */
package com.melvizo.concurrent;

import java.util.concurrent.ThreadFactory;

class DefaultThreadFactory implements ThreadFactory {
	
	final KeyedTaskPool owner;
	
	DefaultThreadFactory( KeyedTaskPool ctx ) {
		owner = ctx;
	}
	
	public Thread newThread( Runnable r ) {
		return new Thread( r );
	}
}
