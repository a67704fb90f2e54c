/*
 * Static front for three places to run work: a shared GoStoreThreadPool, one HandlerThread for
 * serial background posts, and the Android main looper. init or ensureInitialized must run before
 * any other method, because each of them dereferences the static fields that init sets.
 */
package com.melvizo.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

public class AsyncRunner {
	
	/**
	 * Stays 1 until init runs. GoStoreThreadPool reads it as its core size.
	 */
	static int poolSize = 1;
	
	private static GoStoreThreadPool executor;
	private static HandlerThread handlerThread;
	private static Handler backgroundHandler;
	@SuppressWarnings("unused")
	private static MessageQueue mainQueue;
	private static Handler mainHandler;

	public static void init() {
		// Processors minus one, kept within 1..6. For example, 8 cores gives 7, which is clamped
		// to 6, and 1 core gives 0, which is raised to 1.
		poolSize = Runtime.getRuntime().availableProcessors() - 1;
		if( poolSize < 1 ) poolSize = 1;
		if( poolSize > 6 ) poolSize = 6;

		executor = new GoStoreThreadPool();
		
		handlerThread = new HandlerThread( "gostore-single-async-thread" );
		handlerThread.start();
		backgroundHandler = new Handler( handlerThread.getLooper() );
		mainHandler = new Handler( Looper.getMainLooper() );
		mainQueue = Looper.myQueue();
	}
	
	public static void ensureInitialized() {
		// If any field is null, all of them are rebuilt, including a new pool and a new
		// HandlerThread.
		if( executor == null || handlerThread == null || backgroundHandler == null  || mainHandler == null ) {
			init();
		}
	}
	
	public static void execute( Runnable task ) {
		executor.execute( task );
	}
	
	public static void remove( Runnable task ) {
		executor.remove( task );
		backgroundHandler.removeCallbacks( task );
		mainHandler.removeCallbacks( task );
	}
	
	/**
	 * Shuts the pool down and drops every pending post on both handlers. BaseExecutor builds a
	 * fresh pool on the next execute.
	 */
	public static void cancelAll() {
		executor.shutdown();
		backgroundHandler.removeCallbacksAndMessages( null );
		mainHandler.removeCallbacksAndMessages( null );
	}

	public static void postBackground( Runnable task ) {
		backgroundHandler.post( task );
	}

	public static void postBackgroundDelayed( Runnable task, long delay ) {
		backgroundHandler.postDelayed( task, delay );
	}

	public static void postMain( Runnable task ) {
		mainHandler.post( task );
	}
	
	public static void postMainDelayed( Runnable task, long delay ) {
		mainHandler.postDelayed( task, delay );
	}

}
