package ru.pelraro.util.analytics.logger;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.analytics.EventLogger;

/**
 * Passes every session call and event to each logger added, in the order they were added.
 */
public class CompositeEventLogger implements EventLogger, BetaStateListener {

    private final List<EventLogger> loggers = new CopyOnWriteArrayList<>();
    // The analytics properties the application's loggers share.
    private final LoggerRegistry registry;

    public CompositeEventLogger(LoggerRegistry registry) {
        this.registry = registry;
    }

    public CompositeEventLogger(EventLogger first) {
        this.registry = null;
        addLogger(first);
    }

    public void addLogger(EventLogger logger) {
        loggers.add(logger);
    }

    /**
     * The beta logger that proved no beta gets no more events.
     */
    @Override
    public void onBetaDisabled(EventLogger logger) {
        loggers.remove(logger);
    }

    /**
     * The buffer has held the events logged before the real loggers came; from here on it gets
     * no new ones, since those go straight to the real loggers while the buffer is replayed.
     */
    public void setBuffer(BufferedEventLogger buffer) {
        loggers.remove(buffer);
    }

    @Override
    public void startSession(Context context) {
        for (EventLogger logger : loggers) {
            logger.startSession(context);
        }
    }

    @Override
    public void endSession(Context context) {
        for (EventLogger logger : loggers) {
            logger.endSession(context);
        }
    }

    @Override
    public void logEvent(String name, Map<String, String> parameters) {
        for (EventLogger logger : loggers) {
            logger.logEvent(name, parameters);
        }
    }

    @Override
    public void logRadarEvent(String name, Map<String, String> parameters) {
        for (EventLogger logger : loggers) {
            logger.logRadarEvent(name, parameters);
        }
    }
}
