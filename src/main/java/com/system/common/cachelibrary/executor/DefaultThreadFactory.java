/*
 * Creates pool threads with sequential names, for example poolName "disk" gives
 * "cache-disk-thread-0", then "cache-disk-thread-1". Each thread is a PriorityThread that reads
 * this factory's strict-mode flag and throwable strategy when it runs.
 */
package com.system.common.cachelibrary.executor;

import java.util.concurrent.ThreadFactory;

public class DefaultThreadFactory implements ThreadFactory {
    private final String poolName;
    /**
     * Package-private so PriorityThread can read it inside run().
     */
    final DefaultThreadFactory$UncaughtThrowableStrategy uncaughtThrowableStrategy;
    final boolean strictMode ;
    private int threadNumber;

    /**
     * 线程池工厂
     * @param poolName               线程名中的池名
     * @param uncaughtThrowableStrategy  捕捉异常时的策略
     * @param strictMode             严格模式
     */
    DefaultThreadFactory(String poolName,DefaultThreadFactory$UncaughtThrowableStrategy uncaughtThrowableStrategy,boolean strictMode) {
        this.poolName = poolName;
        this.uncaughtThrowableStrategy = uncaughtThrowableStrategy;
        this.strictMode = strictMode;
    }

    @Override
    public synchronized Thread newThread(Runnable r) {
        Thread result = new PriorityThread(this, r,"cache-" + poolName + "-thread-" + threadNumber);
        threadNumber++;
        return result;
    }

}
