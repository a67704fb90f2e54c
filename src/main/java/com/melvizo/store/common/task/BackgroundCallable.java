/*
 * Adapts a task to Callable: it lowers the pool thread's priority, then runs doInBackground with
 * the params that execute() stored.
 */
package com.melvizo.store.common.task;

class BackgroundCallable extends WorkerCallable {
	final AppCenterAsyncTask task;

	BackgroundCallable(AppCenterAsyncTask task) {
		this.task = task;
	}

	@Override
	public Object call() {
		android.os.Process.setThreadPriority(10);

		return this.task.doInBackground(this.params);
	}
}
