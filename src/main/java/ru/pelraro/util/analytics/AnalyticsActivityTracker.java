package ru.pelraro.util.analytics;

import android.app.Activity;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Counts the app's started activities for analytics: the first start opens a visible session,
 * the last stop closes it.
 */
@LogConfig(logLevel = Level.D, logTag = "AnalyticsActivityTracker")
public final class AnalyticsActivityTracker {

    private static final Log LOG = Log.getLog(AnalyticsActivityTracker.class);

    private static int startedActivities;

    private AnalyticsActivityTracker() {
    }

    public static synchronized void onActivityStart(Activity activity) {
        if (startedActivities++ == 0) {
            LOG.d("session started by " + activity.getClass().getSimpleName());
        }
    }

    public static synchronized void onActivityStop(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            LOG.d("session ended by " + activity.getClass().getSimpleName());
        }
    }
}
