/*
 * Runs a ThreadException to its end and checks that what reaches the handler set on that thread is
 * a RuntimeException.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ThreadExceptionTest {

    @Test
    public void exceptionReachesTheThreadsUncaughtHandler() throws InterruptedException {
        AtomicReference<Throwable> caught = new AtomicReference<>();
        ThreadException thread = new ThreadException();
        // The handler is set before start, so it is in place whenever the thread throws.
        thread.setUncaughtExceptionHandler((t, e) -> caught.set(e));
        thread.start();
        // join returns only after the thread has ended, and the handler runs on that thread before
        // it ends, so caught is filled by the time it is read.
        thread.join();
        assertTrue(caught.get() instanceof RuntimeException);
    }
}
