/*
 * Defines the three ways a pool thread can treat a throwable that escapes its task: ignore it, log
 * it, or wrap it and rethrow it. PriorityThread catches the throwable and passes it to the
 * strategy held by its factory.
 */
package com.system.common.cachelibrary.executor;

import android.util.Log;

public enum DefaultThreadFactory$UncaughtThrowableStrategy {
    /**
     * Silently ignore any throwables.
     */
    IGNORE,
    /**
     * Log throwables.
     */
    LOG {
        @Override
        protected void handle(Throwable t) {
            // A null throwable is skipped, and logging happens only when the CacheExecutor tag is
            // enabled at ERROR level.
            if (t != null && Log.isLoggable("CacheExecutor", Log.ERROR)) {
                Log.e("CacheExecutor", "Request threw uncaught throwable", t);
            }
        }
    },
    /**
     * Rethrow throwables.
     */
    THROW {
        @Override
        protected void handle(Throwable t) {
            // The base handle does nothing, so this call has no effect before the wrap and
            // rethrow.
            super.handle(t);
            if (t != null) {
                throw new RuntimeException("Request threw uncaught throwable", t);
            }
        }
    };

    /**
     * Strategy to choose when a caller has no preference.
     */
    public static final DefaultThreadFactory$UncaughtThrowableStrategy DEFAULT = LOG;

    protected void handle(Throwable t) {
        // Do nothing
    }
}
