package ru.pelraro.logic.analytics;

import android.app.Activity;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.lifecycle.TaskActivityTracker;

/**
 * Records in the analytics log when the app comes to the foreground and goes to the background,
 * with the activity that did it.
 */
@LogConfig(logLevel = Level.D, logTag = "AnalyticsActivityListener")
public class AnalyticsActivityListener implements TaskActivityTracker.ForegroundListener {

    private static final Log LOG = Log.getLog(AnalyticsActivityListener.class);

    @Override
    public void onBackground(Activity activity) {
        LOG.d("App to background from " + activity.getClass().getSimpleName());
    }

    @Override
    public void onForeground(Activity activity) {
        LOG.d("App to foreground with " + activity.getClass().getSimpleName());
    }
}
