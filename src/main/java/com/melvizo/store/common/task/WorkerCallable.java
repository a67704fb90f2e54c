/*
 * A Callable holding the params that execute() stores before submission, for call() to read.
 */
package com.melvizo.store.common.task;

import java.util.concurrent.Callable;

abstract class WorkerCallable<Params, Result> implements Callable<Result> {
	Params[] params;
}
