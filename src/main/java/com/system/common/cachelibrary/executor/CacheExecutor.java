/*
 * Builds the fixed-size thread pool for cache downloads. It sizes the pool from the larger of the
 * JVM's processor count and the CPU entries listed under /sys, capped at four.
 */
package com.system.common.cachelibrary.executor;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * The cache loader's download pool: one thread per CPU core, at most four.
 */
public final class CacheExecutor {
    private static final String CPU_LOCATION = "/sys/devices/system/cpu/";
    /**
     * Upper bound on threads, whatever the core count.
     */
    private static final int MAX_THREADS = 4;

    public static ExecutorService newSourceExecutor() {
        int threads = Math.min(MAX_THREADS, calculateBestThreadCount());
        // Core size equals maximum size, so the pool never grows. The unbounded queue makes extra
        // tasks wait rather than be rejected.
        return new ThreadPoolExecutor(threads, threads, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new DefaultThreadFactory("source", DefaultThreadFactory$UncaughtThrowableStrategy.DEFAULT, false));
    }

    /**
     * The larger of the available processors and the cores listed under /sys, at least one.
     */
    static int calculateBestThreadCount() {
        // listFiles returns null when the directory cannot be read, and that case counts as zero.
        File[] cpus = new File(CPU_LOCATION).listFiles(new PatternFilenameFilter(Pattern.compile("cpu[0-9]+")));
        int cpuCount = cpus == null ? 0 : cpus.length;
        // Example: eight cpuN entries and availableProcessors of 4 give 8 here, and
        // newSourceExecutor then caps it at 4. The outer max keeps the result at 1 or more.
        return Math.max(1, Math.max(Runtime.getRuntime().availableProcessors(), cpuCount));
    }
}
