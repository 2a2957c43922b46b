/*
 * Creates threads that apply their Android priority themselves and take numbers from one in
 * creation order.
 */
package ru.pelraro.arbiter;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads "name-1", "name-2"... and runs them at the given Android thread priority
 * (background by default).
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final int threadPriority;
    /**
     * Shared by every thread this factory makes; incrementAndGet keeps numbers unique across
     * concurrent newThread calls.
     */
    private final AtomicInteger counter = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this(name, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public NamedThreadFactory(String name, int threadPriority) {
        this.name = name;
        this.threadPriority = threadPriority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // setThreadPriority affects the calling thread, so it runs here inside the new
                // thread rather than in newThread.
                Process.setThreadPriority(threadPriority);
                runnable.run();
            }
        }, name + "-" + counter.incrementAndGet());
    }
}
