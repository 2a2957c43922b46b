/*
 * Each factory method builds one of four arbiter pool types, each with its own size and its own
 * kind of timing reports. All four wait on an unbounded LinkedBlockingQueue. Only createPool takes
 * a caller's keep-alive and the fixed thread priority; the other three share a five-second
 * keep-alive.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.AnalyticsThreadPool;
import ru.pelraro.arbiter.ConfigFilteredThreadPool;
import ru.pelraro.arbiter.SlowCommandThreadPool;
import ru.pelraro.arbiter.UnfilteredThreadPool;

/**
 * The arbiter's pools: network pools report the configured commands' timings, the IMAP pool
 * reports every command, the database pool only slow ones. Keep-alive times are in seconds.
 */
public class ThreadPoolFactory {

    /**
     * Passed only to the generic pool; the three fixed-role pools take no priority argument.
     */
    private static final int THREAD_PRIORITY = 5;
    /**
     * Shared by the network, IMAP and database pools; createPool uses its own keepAliveSeconds
     * argument instead.
     */
    private static final long KEEP_ALIVE_SECONDS = 5;

    private ThreadPoolFactory() {
    }

    public static ThreadPoolExecutor createPool(Context context, int corePoolSize, int maximumPoolSize,
                                                long keepAliveSeconds, String threadName) {
        // The no-argument LinkedBlockingQueue has no capacity bound, so tasks wait in it rather
        // than being refused for lack of room.
        return new AnalyticsThreadPool(context, corePoolSize, maximumPoolSize, THREAD_PRIORITY, keepAliveSeconds,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadName);
    }

    public static ThreadPoolExecutor createAnalyticsPool(Context context, int poolSize, MailAppAnalytics analytics) {
        // Core and maximum both equal poolSize, so the pool keeps a fixed number of threads.
        return new ConfigFilteredThreadPool(context, poolSize, poolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), "Network", analytics);
    }

    public static ThreadPoolExecutor createImapPool(Context context, MailAppAnalytics analytics) {
        // One thread only, so IMAP commands run one at a time in the order they were submitted.
        return new UnfilteredThreadPool(context, 1, 1, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), "Imap", analytics);
    }

    public static ThreadPoolExecutor createDatabasePool(Context context, int poolSize) {
        // Unlike the network and IMAP pools, this one gets no analytics object.
        return new SlowCommandThreadPool(context, poolSize, poolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), "Database");
    }
}
