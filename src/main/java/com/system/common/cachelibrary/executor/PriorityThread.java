package com.system.common.cachelibrary.executor;

import android.os.StrictMode;

class PriorityThread extends Thread {
    final DefaultThreadFactory factory;

    PriorityThread(DefaultThreadFactory f, Runnable r, String name) {
        super(r, name);
        factory = f;
    }

    /**
     * Execute the runnable with the ideal priority and any specified error handling.
     */
    @Override
    public void run() {
        // Slightly more favorable than background priority
        android.os.Process.setThreadPriority(9);

        // Flags every policy violation except disk writes, logging it and then killing the
        // process.
        if (factory.strictMode) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .permitDiskWrites()
                    .penaltyDeath()
                    .penaltyLog()
                    .build());
        }

        // Throwables from the runnable go to the factory's strategy instead of the thread's
        // default handler; THROW rethrows them wrapped.
        try {
            super.run();
        } catch (Throwable t) {
            factory.uncaughtThrowableStrategy.handle(t);
        }
    }
}
