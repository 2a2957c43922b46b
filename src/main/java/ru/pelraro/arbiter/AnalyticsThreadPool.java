/*
 * Thread pool that times each ControllableFutureTask and, after it finishes, reports
 * LoggableCommand runs through overridable hooks. beforeExecute stamps the start time and
 * afterExecute the finish time. afterExecute then stores the event name, param name and duration
 * in fields that shouldLog and sendAnalytics read through the getters. In this class shouldLog
 * always allows and sendAnalytics does nothing, so subclasses supply the filter and the sink.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.LoggableCommand;
import ru.pelraro.util.SignalStrengthMonitor;
import ru.pelraro.util.connection_class.ConnectionClassProvider;

public class AnalyticsThreadPool extends ThreadPoolExecutor {

    private final Context appContext;
    private long executionTime;
    private String eventName;
    private String paramName;

    public AnalyticsThreadPool(Context context, int corePoolSize, int maximumPoolSize, int threadPriority, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String threadName) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new NamedThreadFactory(threadName, threadPriority));
        // Only the application context is kept; it is what getContext returns and what
        // SignalStrengthMonitor.attach receives.
        appContext = context.getApplicationContext();
    }

    protected String getConnectionClass() {
        return ConnectionClassProvider.get().name();
    }

    protected String getSignalStrength() {
        // A reading of -1 is reported as an empty string.
        if (SignalStrengthMonitor.getSignalStrength() == -1) {
            return "";
        }
        return String.valueOf(SignalStrengthMonitor.getSignalStrength());
    }

    protected void sendAnalytics(Map<String, String> params) {}

    protected Context getContext(){
        return appContext;
    }

    protected String getEventName() {
        return eventName;
    }

    protected String getParamName() {
        return paramName;
    }

    protected Long getExecutionTime() {
        return executionTime;
    }

    protected boolean shouldLog(String paramName) {
        return true;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (r instanceof ControllableFutureTask) {
            ControllableFutureTask task = (ControllableFutureTask) r;
            task.setFinishTime(System.currentTimeMillis());
            if (task.getCommand() instanceof LoggableCommand) {
                LoggableCommand command = (LoggableCommand) task.getCommand();
                // These are written before shouldLog so overrides can read them; the fields hold
                // whichever logged command finished last, across all worker threads.
                eventName = command.getLoggerEventName();
                paramName = command.getLoggerParamName();
                executionTime = task.getFinishTime() - task.getStartTime();
                if (shouldLog(paramName)) {
                    sendAnalytics(command.getParamsForLogger());
                }
            }
        }
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // Attached on every task start, before the start time is stamped.
        SignalStrengthMonitor.attach(appContext);
        super.beforeExecute(t, r);
        if (r instanceof ControllableFutureTask) {
            ControllableFutureTask task = (ControllableFutureTask) r;
            task.setStartTime(System.currentTimeMillis());
        }
    }
}
