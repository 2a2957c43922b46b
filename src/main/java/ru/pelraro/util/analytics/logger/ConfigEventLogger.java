/*
 * Keeps one LoggerRegistry that callers fill through getRegistry, and writes each logged event as
 * a debug line with its name and parameters; the session calls do nothing.
 */
package ru.pelraro.util.analytics.logger;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The logger the configuration drives: its registry holds the analytics properties of the last
 * configuration load.
 */
@LogConfig(logLevel = Level.D, logTag = "ConfigEventLogger")
public class ConfigEventLogger extends StubRadarEventLogger {

    private static final Log LOG = Log.getLog(ConfigEventLogger.class);

    /**
     * Created with the logger and never replaced, so every getRegistry caller writes into the same
     * map; LoggerRegistry.put is synchronized, so writes from different threads do not interleave.
     */
    private final LoggerRegistry registry = new LoggerRegistry();

    public ConfigEventLogger(Application application) {
    }

    public LoggerRegistry getRegistry() {
        return registry;
    }

    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
    }

    @Override
    public void logEvent(String name, Map<String, String> parameters) {
        LOG.d("Event " + name + " " + parameters);
    }
}
