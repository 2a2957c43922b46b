package ru.pelraro.util.analytics.logger;

import android.content.Context;

import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.ReadinessTracker;
import ru.pelraro.utils.Locator;

/**
 * Lets a test's logger hear the events the started application logs, as the application delivers
 * them: until its first activity comes to the foreground the application's EventLogger is a buffer,
 * whose place a buffer handing each event to the observer takes; from then on the events go through
 * the composite logger that the application registers, and the observer is added to it.
 */
public final class EventLoggerObserver {

    private EventLoggerObserver() {
    }

    public static void observe(Context context, EventLogger observer) {
        Locator locator = Locator.from(context);
        locator.register(EventLogger.class, new BufferedEventLogger() {
            @Override
            public void logEvent(String name, Map<String, String> parameters) {
                observer.logEvent(name, parameters);
            }

            @Override
            public void logRadarEvent(String name, Map<String, String> parameters) {
                observer.logRadarEvent(name, parameters);
            }
        });
        // Heard after the analytics set-up's own listener, which registers the composite.
        locator.locate(ReadinessTracker.class).addListener(
                () -> ((CompositeEventLogger) locator.locate(EventLogger.class)).addLogger(observer));
    }
}
