/*
 * Keeps the parent's bandwidth sampling and analytics reporting but logs every LoggableCommand,
 * skipping the configured pattern filter.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppAnalytics;

public class UnfilteredThreadPool extends ConfigFilteredThreadPool {
    public UnfilteredThreadPool(final Context context, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String threadName, MailAppAnalytics appAnalytics) {
        super(context, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadName, appAnalytics);
    }

    @Override
    protected boolean shouldLog(String paramName) {
        // No pattern check runs, so even a param name that matches nothing is reported.
        return true;
    }
}
