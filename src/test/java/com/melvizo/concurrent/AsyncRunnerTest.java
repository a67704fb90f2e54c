/*
 * Checks AsyncRunner's two thread hops: a task given to execute runs on a thread other than the
 * main looper's, and a task it passes to postMain runs on the main looper's thread.
 */
package com.melvizo.concurrent;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncRunnerTest {

    @Test
    public void executeRunsOffTheMainThreadAndPostMainDeliversOnIt() throws Exception {
        // Array slots let the lambdas record threads into a final local; slot 0 for execute, slot
        // 1 for postMain.
        final Thread[] seen = new Thread[2];
        final CountDownLatch ran = new CountDownLatch(1);
        AsyncRunner.execute(() -> {
            seen[0] = Thread.currentThread();
            AsyncRunner.postMain(() -> seen[1] = Thread.currentThread());
            ran.countDown();
        });
        // The latch proves the background task ran; the posted task runs only once the main looper
        // is idled on the next line.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(Looper.getMainLooper().getThread(), seen[0]);
        assertSame(Looper.getMainLooper().getThread(), seen[1]);
    }
}
