package ru.pelraro.util;

import android.app.Activity;
import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.utils.Locator;

/**
 * Starts the analytics once the app's loggers are in place: an activity that came to the
 * foreground before them opens its session now, through the located EventLogger.
 */
public class AnalyticsStarter {

    private final MailApplication application;

    private AnalyticsStarter(MailApplication application) {
        this.application = application;
    }

    public static AnalyticsStarter from(Context context) {
        return new AnalyticsStarter((MailApplication) context.getApplicationContext());
    }

    public void start() {
        if (application.getLifecycleHandler().isInBackground()) {
            return;
        }
        Activity activity = application.getLifecycleHandler().withActivity(ref -> ref != null ? ref.get() : null);
        if (activity != null) {
            Locator.from(application).locate(EventLogger.class).startSession(activity);
        }
    }
}
