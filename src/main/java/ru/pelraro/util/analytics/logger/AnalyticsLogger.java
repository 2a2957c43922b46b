/*
 * One eagerly built instance holds a property map. logEvent merges those properties with each
 * event's parameters and writes the result to the debug log, while the session calls do nothing.
 * init sets a volatile flag, so events from any thread start going through at once.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The application's own analytics logger, one per process. Properties set on it (the active
 * e-mail, behaviour name, segments state) go with every event; until init, events are dropped.
 */
@LogConfig(logLevel = Level.D, logTag = "AnalyticsLogger")
public class AnalyticsLogger extends StubRadarEventLogger {

    private static final Log LOG = Log.getLog(AnalyticsLogger.class);
    private static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    private final Map<String, String> properties = new HashMap<>();
    private volatile boolean initialized;

    public static AnalyticsLogger getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public synchronized void setProperty(String name, String value) {
        properties.put(name, value);
    }

    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
    }

    @Override
    public void logEvent(String name, Map<String, String> parameters) {
        if (!initialized) {
            return;
        }
        Map<String, String> event = new HashMap<>();
        synchronized (this) {
            // The copy is taken under the same lock that setProperty takes, so a property set at
            // the same moment cannot disturb the read.
            event.putAll(properties);
        }
        if (parameters != null) {
            // Parameters are applied last, so one with a property's name wins for this event; for
            // example, property screen=inbox and parameter screen=read give screen=read.
            event.putAll(parameters);
        }
        LOG.d("Event " + name + " " + event);
    }
}
