/*
 * Named registry of plain ThreadPoolExecutors with an overflow queue. When the executor refuses a
 * task, OfferRejectionHandler stores it in pendingTasks, and runNextPending sends one back per
 * call. The first manager built starts one shared scheduler that runs a BackgroundThreadSweeper
 * every 1500 ms. getPool reuses a pool by name, while createPool always replaces it. removePool
 * shuts a pool down and clears its pending tasks but leaves it in the map.
 */
package com.melvizo.concurrent;

import android.os.Build;

import com.melvizo.store.common.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

	/**
	 * All managers, keyed by name. getPool, createPool and removePool synchronize on it.
	 */
	static HashMap<String, ThreadPoolManager> pools = new HashMap<String, ThreadPoolManager>();
	
	private static final TimeUnit timeUnit = TimeUnit.SECONDS;
	
	private static ScheduledExecutorService scheduler = null;
	private static byte[] schedulerLock = new byte[0];
	
	private static BackgroundThreadSweeper monitorTask = null;
	private static byte[] monitorLock = new byte[0];
	
	private ThreadPoolExecutor executor = null;
	/**
	 * Overflow for refused tasks. Compound steps on it hold pendingLock.
	 */
	Queue<Runnable> pendingTasks = null;
	private String name;
	private RejectedExecutionHandler rejectionHandler = null;
	Object pendingLock = new Object();
	
	/**
	 * Default shape: 4 core and 4 max threads, no keep-alive, FIFO queue, no listener.
	 */
	private ThreadPoolManager() {
		this( 4, 4, 0, timeUnit, false, null );
	}	
	
	private ThreadPoolManager(
			int corePoolSize, 
			int maximumPoolSize,
			long keepAliveTime, 
			TimeUnit unit, 
			boolean priorityQueue, 
			ThreadEventListener listener ) {
		pendingTasks = new ConcurrentLinkedQueue<Runnable>();
		
		synchronized( monitorLock ) {
			if( monitorTask == null ) {
				monitorTask = new BackgroundThreadSweeper();
				
				scheduler = Executors.newSingleThreadScheduledExecutor();
				scheduler.scheduleAtFixedRate( 
						monitorTask, 
						0, 
						1500, 
						TimeUnit.MILLISECONDS );
			}
		}
		
		initRejectionHandler();
		
		// The linked queue holds at most 16. The priority queue grows past 16, so it never fills.
		BlockingQueue<Runnable> taskQueue = 
				priorityQueue ? 
					new PriorityBlockingQueue<Runnable>( 16 ) : 
					new LinkedBlockingQueue<Runnable>( 16 );

		// With a listener, HookedThreadPoolExecutor passes per-task callbacks to it.
		if( listener == null )
			executor =
				new ThreadPoolExecutor( 
						corePoolSize, 
						maximumPoolSize, 
						keepAliveTime, 
						unit,
						taskQueue,
						rejectionHandler );
		else
			executor =
				new HookedThreadPoolExecutor( 
						this,
						corePoolSize, 
						maximumPoolSize, 
						keepAliveTime, 
						unit,
						taskQueue,
						rejectionHandler,
						listener );	
	}
	
	/**
	 * Returns the pool for name, building a default one on first use. A null or blank name returns
	 * null.
	 */
	public static ThreadPoolManager getPool( String name ) {
		ThreadPoolManager pool = null;
		if( name != null && !"".equals( name.trim() ) ) {
			synchronized( pools ) {
				pool = pools.get( name );
				if( pool == null ) {
					pool = new ThreadPoolManager();
					pool.name = name;
					pools.put( name, pool );			
				}
			}
		}
		return pool;
		
	}
	
	/**
	 * Always builds a new manager and replaces any map entry with that name. Returns null for a
	 * blank name or bad sizes, for example max 0.
	 */
	public static ThreadPoolManager createPool(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, boolean priorityQueue, ThreadEventListener listener) {
		ThreadPoolManager pool = null;
		if( name != null && !"".equals( name.trim() ) && 
			corePoolSize >= 0 && 
			maximumPoolSize > 0 && 
			maximumPoolSize >= corePoolSize && 
			keepAliveTime >= 0 ) {
			pool = new ThreadPoolManager( corePoolSize, maximumPoolSize, keepAliveTime, unit, priorityQueue, listener );
			pool.name = name;
			synchronized( pools ) {
				pools.put( name, pool );
			}
		}
		return pool;
	}
	
	/**
	 * Resubmits one stored task per call. pendingLock is held, so if the executor refuses the task
	 * again, the handler re-enters that lock on this thread and adds it at the tail.
	 */
	final void runNextPending() {
		synchronized( pendingLock ) {
			if( hasPending() ) {
				Runnable next = pendingTasks.poll();
				if( next != null )
					execute( next );
			}
		}
	}

	private void initRejectionHandler() {
		rejectionHandler = new OfferRejectionHandler( this );
	}
	
	public boolean hasPending() {
		return !pendingTasks.isEmpty();
	}
	
	public void execute( Runnable task ) {
		if( task != null ) {
			this.executor.execute( task );
		}
	}
	
	/**
	 * Removes the task from the overflow queue and from the executor's waiting queue. A task that
	 * is already running keeps running.
	 */
	public void remove( Runnable task ) {
		if( task != null ) {
			synchronized( pendingLock ) {
				if( this.pendingTasks.contains( task ) ) {
					this.pendingTasks.remove( task );
				}
			}
			this.executor.remove( task );
		}
	}
	
	/**
	 * Clears only the executor's waiting queue; pendingTasks and running tasks stay. Any error is
	 * logged, not thrown.
	 */
	public void removeAll() {
		try {
			if( !this.executor.isShutdown() ) {
				Iterator<Runnable> runningQueue = this.executor.getQueue().iterator();
				while( runningQueue.hasNext() ){
					this.executor.remove( runningQueue.next() );
				}
			}
		} catch( Throwable e ) {
			Logger.error( "ThreadPoolManager", "removeAllTask " + e.getMessage() );
		}
	}
	
	/**
	 * shutdownNow interrupts running workers and drops the executor's queue, and the overflow
	 * queue is then emptied.
	 */
	private void release() {
		if( !executor.isShutdown() ) {
			try {
				executor.shutdownNow();
			} catch( Exception ignoreMe ) {}
		}
		rejectionHandler = null;
		synchronized( pendingLock ) {
			pendingTasks.clear();
		}
	}
	
	/**
	 * Applied only when SDK_INT is above 8. On older releases core threads never time out.
	 */
	public void setCoreThreadTimeout( boolean value ) {
		if( Build.VERSION.SDK_INT > 8 ) {
			executor.allowCoreThreadTimeOut( value );
		}
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Releases the named pool if it exists. Unknown names are ignored.
	 */
	public static void removePool( String name ) {
		synchronized( pools ) {
			ThreadPoolManager pool = pools.get( name );
			if( pool != null ) {
				pool.release();
			}
		}
	}

}
