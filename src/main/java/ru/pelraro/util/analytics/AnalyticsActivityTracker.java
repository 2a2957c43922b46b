package ru.pelraro.util.analytics;

import android.app.Activity;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.utils.Locator;

/**
 * Opens the analytics session of an activity when it starts and closes it when it stops, through
 * the app's EventLogger.
 */
public final class AnalyticsActivityTracker {

    private AnalyticsActivityTracker() {
    }

    public static void onActivityStart(Activity activity) {
        Locator.from(activity).locate(EventLogger.class).startSession(activity);
    }

    public static void onActivityStop(Activity activity) {
        Locator.from(activity).locate(EventLogger.class).endSession(activity);
    }
}
