/*
 * Turns the completion of a task's FutureTask into a message for sHandler: a result goes out under
 * code 1, wrapped in a one-element array, and cancellation goes out under code 3.
 */
package com.melvizo.store.common.task;

import com.melvizo.store.common.log.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask {
	final AppCenterAsyncTask task;

	TaskFuture(AppCenterAsyncTask task, Callable callable) {
		super(callable);
		this.task = task;
	}

	@Override
	protected void done() {
		Object result = null;
		try {
			// done() runs only after completion, so get() returns at once instead of blocking.
			result = get();
		} catch (InterruptedException e) {
			// An interrupt is only logged; control falls through and posts a null result.
			Logger.warnThrowable("Store AsyncTask", e);
		} catch (ExecutionException e) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()",
					e.getCause());
		} catch (CancellationException e) {
			// The cast makes the varargs array itself null rather than an array that holds null.
			AppCenterAsyncTask.sHandler.obtainMessage(3,
					new TaskResult(this.task, (Object[]) null)).sendToTarget();

			return;
		} catch (Throwable t) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()", t);
		}

		AppCenterAsyncTask.sHandler.obtainMessage(1,
				new TaskResult(this.task, new Object[] { result }))
				.sendToTarget();
	}
}
