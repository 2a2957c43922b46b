package ru.pelraro.util.analytics.logger;

import android.content.Context;

import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Writes every session call and event to the application's log; always present in the
 * composite, whatever third-party loggers are on.
 */
@LogConfig(logLevel = Level.D, logTag = "EventLogger")
public class DebugEventLogger implements EventLogger {

    private static final Log LOG = Log.getLog(DebugEventLogger.class);

    @Override
    public void startSession(Context context) {
        LOG.d("Start session");
    }

    @Override
    public void endSession(Context context) {
        LOG.d("End session");
    }

    @Override
    public void logEvent(String name, Map<String, String> parameters) {
        LOG.d("Event " + name + " " + parameters);
    }

    @Override
    public void logRadarEvent(String name, Map<String, String> parameters) {
        LOG.d("Radar event " + name + " " + parameters);
    }
}
