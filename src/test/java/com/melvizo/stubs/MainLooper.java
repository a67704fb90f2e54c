package com.melvizo.stubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper, and its clock, while background work goes on in the tests. */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs the main looper until done holds; fails after 15 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        await(() -> done.call() ? Boolean.TRUE : null);
    }

    /** Runs the main looper until check gives an answer other than null, and returns it; fails after 15 s. */
    public static <T> T await(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T answer = check.call();
            if (answer != null) {
                return answer;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
