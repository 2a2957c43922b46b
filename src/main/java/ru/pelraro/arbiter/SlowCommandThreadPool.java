/*
 * Analytics pool with thread priority 5 that logs only commands whose measured run took longer
 * than one second.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class SlowCommandThreadPool extends AnalyticsThreadPool {

    public SlowCommandThreadPool(Context context, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, String threadName) {
        super(context, corePoolSize, maximumPoolSize, 5, keepAliveTime, timeUnit, blockingQueue, threadName);
    }

    @Override
    protected void sendAnalytics(Map<String, String> params) {
        super.sendAnalytics(params);
    }

    @Override
    protected boolean shouldLog(String paramName) {
        // getExecutionTime was set in afterExecute just before this check; exactly 1000 ms is not
        // logged.
        return getExecutionTime() > 1000L;
    }
}
