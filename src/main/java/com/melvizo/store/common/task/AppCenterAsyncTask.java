/*
 * Runs one unit of background work per instance. execute() moves the task from PENDING to RUNNING,
 * calls onPreExecute on the caller's thread, stores the params on the worker and submits the
 * future to the shared pool. When the future completes, it posts to sHandler, which calls finish()
 * or onCancelled on the handler's thread.
 */
package com.melvizo.store.common.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AppCenterAsyncTask<Params, Progress, Result> {
	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	/**
	 * With 4 processors this gives 5 core threads and at most 11 in all; extra threads start only
	 * once the 128-slot queue is full, and they exit after 10 idle seconds.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = 2 * CORE_POOL_SIZE + 1;
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
			128);
	private static final ThreadFactory sThreadFactory = new StoreThreadFactory();
	public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 10, TimeUnit.SECONDS,
			sPoolWorkQueue, sThreadFactory);

	/**
	 * Built with Handler's no-argument constructor, so it posts to the looper of the thread that
	 * first initialises this class.
	 */
	static final MessageHandler sHandler = new MessageHandler();

	public static enum Status {
		PENDING, RUNNING, FINISHED,
	}

	private volatile Status status = Status.PENDING;

	private final WorkerCallable<Params, Result> worker = new BackgroundCallable(
			this);
	private final FutureTask<Result> future = new TaskFuture(this, worker);

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return this.future.isCancelled();
	}

	public final AppCenterAsyncTask<Params, Progress, Result> execute(
			Params... params) {
		if (this.status != Status.PENDING) {
			switch (this.status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			}
		}
		this.status = Status.RUNNING;
		onPreExecute();

		this.worker.params = params;

		THREAD_POOL_EXECUTOR.execute(this.future);

		return this;
	}

	/**
	 * A cancelled task hands null to onPostExecute, and status becomes FINISHED only after that
	 * callback returns.
	 */
	void finish(Result result) {
		if (isCancelled())
			result = null;
		onPostExecute(result);
		this.status = Status.FINISHED;
	}
}
