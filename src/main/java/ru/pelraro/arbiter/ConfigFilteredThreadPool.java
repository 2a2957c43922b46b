/*
 * Analytics pool that samples bandwidth around commands whose class carries ConnectionSensitive.
 * It logs only commands whose param name matches a configured pattern. Each logged run is reported
 * to MailAppAnalytics with a bucketed duration, the connection class and the signal strength.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.serverapi.ConnectionSensitive;

public class ConfigFilteredThreadPool extends AnalyticsThreadPool {

    private final DeviceBandwidthSampler connectionClass = DeviceBandwidthSampler.getInstance();
    private final ConfigurationRepository mailConfig;
    private final MailAppAnalytics analytics;

    public ConfigFilteredThreadPool(Context context, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String threadName, MailAppAnalytics appAnalytics) {
        // Worker thread priority is fixed at 5.
        super(context, corePoolSize, maximumPoolSize, 5, keepAliveTime, unit, workQueue, threadName);
        // getContext works here because the superclass constructor has already stored the
        // application context.
        mailConfig = ConfigurationRepository.getInstance(getContext());
        analytics = appAnalytics;
    }

    private boolean isConnectionSensitive(ControllableFutureTask<?> task) {
        // Looks at the runtime class of the task's command, not at the task.
        return task.getCommand().getClass().getAnnotation(ConnectionSensitive.class) != null;
    }


    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // Sampling stops before the superclass stamps the finish time and sends analytics.
        if (r instanceof ControllableFutureTask && isConnectionSensitive((ControllableFutureTask) r)) {
            connectionClass.stopSampling();
        }
        super.afterExecute(r, t);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if (r instanceof ControllableFutureTask && isConnectionSensitive((ControllableFutureTask) r)) {
            connectionClass.startSampling();
        }
        super.beforeExecute(t, r);
    }

    @Override
    protected void sendAnalytics(Map<String, String> params) {
        super.sendAnalytics(params);
        // Accuracy 100 buckets the millisecond duration, e.g. 7300 ms is reported as "5000".
        TimerEvaluator timerEvaluator = new TimerEvaluator(100);
        analytics.networkCommandAnalytics(getEventName(), getParamName(), timerEvaluator.evaluate(getExecutionTime()),
                getConnectionClass(), getSignalStrength(), params);
    }

    @Override
    protected boolean shouldLog(String paramName) {
        // Patterns are reread from the configuration on each call and must match the whole param
        // name; an empty list logs nothing.
        for (Pattern pattern : mailConfig.getConfiguration().getSendHttpRequestAnalyticEventsFilter()) {
            if (pattern.matcher(paramName).matches()){
                return true;
            }
        }
        return false;
    }
}
