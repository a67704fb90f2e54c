/*
 * Builds the thread pools that load tasks run on from a pair of thread counts.
 */
package com.system.common.service.load;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Creates the executors that run load tasks.
 */
final class TaskExecutors {

    /**
     * A pool of at most maxThreads threads, minThreads kept alive, taking its queue first in first
     * out (the only QueueProcessingType).
     */
    static Executor createExecutor(int maxThreads, int minThreads, QueueProcessingType type) {
        // Math.max keeps the maximum at least the core size, without which ThreadPoolExecutor
        // throws IllegalArgumentException; createExecutor(2, 4, FIFO) gives core 4 and maximum 4.
        // Threads above the core end after 60 idle seconds.
        return new ThreadPoolExecutor(minThreads, Math.max(minThreads, maxThreads), 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }
}
