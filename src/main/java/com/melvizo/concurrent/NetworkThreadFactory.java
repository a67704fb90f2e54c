/*
 * Factory for the network image pool. Threads are numbered from 1 in creation order, for example
 * "LoadFromNetworkThread #1", then "#2".
 */
package com.melvizo.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NetworkThreadFactory implements ThreadFactory {

	private final AtomicInteger threadCounter = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "LoadFromNetworkThread #" + threadCounter.getAndIncrement());
	}
}
