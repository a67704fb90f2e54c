/*
 * Pairs a task with the payload array that a message carries to MessageHandler.
 */
package com.melvizo.store.common.task;

class TaskResult<Data> {
	final AppCenterAsyncTask task;
	final Data[] data;

	TaskResult(AppCenterAsyncTask task, Data... data) {
		this.task = task;
		this.data = data;
	}
}
