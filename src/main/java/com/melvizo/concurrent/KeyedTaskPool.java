/*
 * Named registry of pools whose BaseTask work is grouped by string key into per-key pending
 * queues. Tasks reach the executor at once (addTask, executeTask, replaceTask) or wait in a key
 * queue (enqueueTask, or executor rejection). Waiting tasks are sent on by dispatchPending, which
 * one shared scheduler thread calls every 1500 ms. Only the "download" queue and the queue of the
 * static activeKey are drained, at most four tasks per tick. URLs of running tasks are tracked so
 * containsTask can avoid duplicates. Where both locks are held, queueLock is taken before
 * queueMapLock.
 */
package com.melvizo.concurrent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KeyedTaskPool {
	
	/**
	 * Every pool made by getInstance or create, keyed by name. It is also the lock that
	 * KeyedQueueDispatcher and getInstance synchronize on.
	 */
	static HashMap<String, KeyedTaskPool> pools = new HashMap<String, KeyedTaskPool>();
	
	private static final TimeUnit timeUnit = TimeUnit.SECONDS;
	
	private static ScheduledExecutorService scheduler = null;
	private static byte[] schedulerLock = new byte[0];
	
	/**
	 * Created once for all pools, under monitorLock, by the first constructor call.
	 */
	private static KeyedQueueDispatcher monitorTask = null;
	private static byte[] monitorLock = new byte[0];
	
	/**
	 * Key whose queue dispatchPending drains when "download" is empty. It is shared by all pools.
	 */
	private static volatile String activeKey = "";
	
	ThreadPoolExecutor executor = null;
	private String name;
	private RejectedExecutionHandler rejectionHandler = null;
	/**
	 * Outer lock for dispatching, clearing and rejection, taken before queueMapLock.
	 */
	Object queueLock = new Object();
	
	/**
	 * Number of polls made on one key queue per dispatch tick. It also sizes the executor queue at
	 * 6.
	 */
	private final int maxConcurrency = 4;

	ConcurrentHashMap<String, ConcurrentLinkedQueue<BaseTask>> queuesByKey = new ConcurrentHashMap<String, ConcurrentLinkedQueue<BaseTask>>(); 
	
	byte[] queueMapLock = new byte[0];
	
	/**
	 * URLs of tasks currently running, kept by TrackingThreadPoolExecutor and guarded by
	 * runningLock. It is a list, so one URL can appear twice.
	 */
	ArrayList<String> runningKeys = new ArrayList<String>();
	byte[] runningLock = new byte[0];
	
	/**
	 * When true, dispatchPending does nothing. Tasks sent straight to the executor still run.
	 */
	private volatile boolean paused = false;
	
	private static final ThreadFactory networkFactory = new NetworkThreadFactory();
	private static final ThreadFactory sdFactory = new SdThreadFactory();
	
	/**
	 * Default shape: 4 core and 4 max threads, no keep-alive, FIFO queue, no listener.
	 */
	private KeyedTaskPool(String name) {
		this(name,4,4,0,timeUnit,false,null);
	}
	
	private KeyedTaskPool(String name, int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit, boolean priorityQueue, ThreadPoolListener listener) {
		 
		// The first pool built starts the shared dispatcher, and later pools reuse it.
		synchronized( monitorLock ) {
			if( monitorTask == null ) {
				monitorTask = new KeyedQueueDispatcher();
				
				scheduler = Executors.newSingleThreadScheduledExecutor();
				scheduler.scheduleAtFixedRate( 
						monitorTask, 
						0, 
						1500, 
						TimeUnit.MILLISECONDS );
			}
		}
		
		initRejectionHandler();

		// The linked queue holds at most 6 tasks. Once it is full and all threads are busy,
		// execute calls the rejection handler, which returns the task to its key queue. The
		// priority queue treats 6 only as an initial size and grows.
		BlockingQueue<Runnable> taskQueue = 
				priorityQueue ? 
						new PriorityBlockingQueue<Runnable>( maxConcurrency+2 ) : 
							new LinkedBlockingQueue<Runnable>( maxConcurrency+2 );
		
		ThreadFactory factory = null;
		
		// Only these two names get named thread factories. Every other pool gets
		// DefaultThreadFactory.
		if("load_image_from_sd_thread_pool_manager_name".equals(name)){
			factory = sdFactory;
		}
		if("load_image_from_network_thread_pool_manager_name".equals(name)){
			factory = networkFactory;
		}
		if(factory == null){
			factory = new DefaultThreadFactory(this);
		}
		
		// Without a listener the executor records running URLs. With a listener, runningKeys stays
		// empty for this pool.
		if( listener == null )
			executor =
				new TrackingThreadPoolExecutor( 
						this,
						corePoolSize, 
						maximumPoolSize, 
						keepAliveTime, 
						unit,
						taskQueue,
						factory,
						rejectionHandler );
		else
			executor =
				new ListenedThreadPoolExecutor( 
						this,
						corePoolSize, 
						maximumPoolSize, 
						keepAliveTime, 
						unit,
						taskQueue,
						factory, 
						rejectionHandler,
						listener );
	}
	
	/**
	 * Returns the pool for name, building one with the default shape on first use. A null or blank
	 * name returns null.
	 */
	public static KeyedTaskPool getInstance( String name ) {
		KeyedTaskPool pool = null;
		if( name != null && !"".equals( name.trim() ) ) {
			synchronized( pools ) {
				pool = pools.get( name );
				if( pool == null ) {
					pool = new KeyedTaskPool( name );
					pool.name = name;
					pools.put( name, pool );			
				}
			}
		}
		return pool;
		
	}
	
	public static KeyedTaskPool create(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,boolean priorityQueue ) {
		return create(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, priorityQueue, null);
	}

	/**
	 * Always builds a new pool and replaces any pool registered under that name. Returns null for
	 * a blank name or bad sizes, for example core 4 with max 2.
	 */
	public static KeyedTaskPool create(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, boolean priorityQueue, ThreadPoolListener listener) {
		KeyedTaskPool pool = null;
		if( name != null && !"".equals( name.trim() ) && 
			corePoolSize >= 0 && 
			maximumPoolSize > 0 && 
			maximumPoolSize >= corePoolSize && 
			keepAliveTime >= 0 ) {
			pool = new KeyedTaskPool( name, corePoolSize, maximumPoolSize, keepAliveTime, unit, priorityQueue, listener );
			pool.name = name;
			synchronized( pools ) {
				pools.put( name, pool );
			}
		}
		return pool;
	}
	
	public boolean hasPending(String key){
		return queuesByKey.get(key) != null && !queuesByKey.get(key).isEmpty(); 
	}
	
	/**
	 * "download" takes precedence: while it holds anything, the active key's queue is not
	 * dispatched. Each tick polls one queue at most four times. For example, with 6 downloads
	 * waiting, 4 go now and 2 go on the next tick, 1500 ms later.
	 */
	final void dispatchPending() {
		if( paused ) return;
		synchronized( queueLock ) {
			synchronized( queueMapLock ) {
				// Read once, so the check and the polls use the same key even if setActiveKey runs
				// meanwhile.
				final String key = activeKey;
				if(hasPending("download")){
					for( int i = 0; i < maxConcurrency; i++ ) {
						BaseTask next = queuesByKey.get("download").poll();
						if(next != null){
							executor.execute( next );
						}
					}
				}else if(hasPending(key)){
					for( int i = 0; i < maxConcurrency; i++ ) {
						BaseTask next = queuesByKey.get(key).poll();
						if( next != null )
							executor.execute( next );
					}
				}
			}
		}
	}

	private void initRejectionHandler() {
		rejectionHandler = new QueueingRejectionHandler( this );
	}
	
	public static void setActiveKey(String activeKey){
		KeyedTaskPool.activeKey = activeKey;
	}
	
	/**
	 * Compares taskId with task URLs in three places, in turn: running tasks, the executor's
	 * queue, and then only the active key's pending queue. Queues of other keys are not searched.
	 * Returns false for null.
	 */
	public boolean containsTask( String taskId ) {
		boolean contains = false;
		if( taskId != null ) {
			synchronized( this.runningLock ) {
				contains = this.runningKeys.contains( taskId );
				if( contains ) return contains;
	
				Iterator<Runnable> runningQueue = this.executor.getQueue().iterator();
				while( runningQueue.hasNext() ){
					// Every Runnable in the executor queue must be a BaseTask, or this cast
					// throws.
					if( ((BaseTask)runningQueue.next()).getUrl().equals( taskId ) ){
						contains = true;
						break;
					}
				}
				if( contains ) return contains;
			}
			
			synchronized (this.queueMapLock) {
				ConcurrentLinkedQueue<BaseTask> queue = null;
				synchronized( KeyedTaskPool.activeKey ) {
					queue = queuesByKey.get( KeyedTaskPool.activeKey );
				}
				if( queue != null ) {
					Iterator<BaseTask> i = queue.iterator();
					while( i.hasNext() ) {
						if( i.next().getUrl().equals( taskId ) ) {
							contains = true;
							break;
						}
					}
				}
			}
		}
		return contains;
	}

	/**
	 * addTask, enqueueTask, replaceTask and clearQueues each start a new thread per call and
	 * return at once, so the order between calls is not fixed.
	 */
	public void addTask(BaseTask task) {
		AddTaskThread newTask = new AddTaskThread( this, task );
		newTask.start();
	}
	
	public void enqueueTask(BaseTask task) {
		EnqueueThread newTask = new EnqueueThread( this, task );
		newTask.start();
	}
	
	/**
	 * Like addTask but runs on the caller's thread, with no duplicate check.
	 */
	public void executeTask(BaseTask task) {
		if( task == null ) return;
		
		String queueKey = task.getId();
		if( queueKey == null || queueKey.isEmpty() ) return;
		synchronized( queueMapLock ) {
			if( null == queuesByKey.get( queueKey ) ) {
	            ConcurrentLinkedQueue<BaseTask> newEntry = new ConcurrentLinkedQueue<BaseTask>();
	            ConcurrentLinkedQueue<BaseTask> oldEntry = queuesByKey.putIfAbsent( queueKey, newEntry );
	            if( oldEntry != null ) {
	            }
			}
		}
		// If the executor is full, the rejection handler offers the task to the queue ensured
		// above.
		executor.execute( task );
	}
	
	public void replaceTask( BaseTask task ) {
		ReplaceTaskThread newTask = new ReplaceTaskThread( this, task );
		newTask.start();
	}
	
	/**
	 * Stops only the timed dispatch of key queues.
	 */
	public void pause() {
		this.paused = true;
	}
	
	public void resume() {
		this.paused = false;
	}
	
	/**
	 * Stops taking tasks; those already queued in the executor still run.
	 */
	public void shutdown() {
		executor.shutdown();
	}

	public boolean isShutdown(){
		return executor.isShutdown();
	}
	
	public void clearQueues() {
		QueueClearThread clearQueue = new QueueClearThread( this );
		clearQueue.start();
	}
	
	/**
	 * Drops the pending tasks of one key but keeps its queue. It does nothing once the executor is
	 * shut down, and tasks already in the executor stay.
	 */
	public void clearKey( String key ) {
		synchronized( queueLock ) {
			if( !executor.isShutdown() ) {
				synchronized( queueMapLock ) {
					if(null != queuesByKey.get( key ) ) {
						queuesByKey.get( key ).clear();
					}
				}
			}
		}
	}
}
