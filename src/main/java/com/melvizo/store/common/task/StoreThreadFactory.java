/*
 * Names pool threads "Store AsyncTask #0", "#1" and so on; the atomic counter gives each
 * concurrently created thread a distinct number.
 */
package com.melvizo.store.common.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class StoreThreadFactory implements ThreadFactory {
	private final AtomicInteger threadCount = new AtomicInteger();

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "Store AsyncTask #"
				+ this.threadCount.getAndIncrement());
	}
}
