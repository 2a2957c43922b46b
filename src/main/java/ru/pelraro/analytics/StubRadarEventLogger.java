package ru.pelraro.analytics;

import java.util.Map;

/**
 * An event logger that takes no radar events: they are dropped.
 */
public abstract class StubRadarEventLogger implements EventLogger {

    @Override
    public void logRadarEvent(String name, Map<String, String> parameters) {
    }
}
