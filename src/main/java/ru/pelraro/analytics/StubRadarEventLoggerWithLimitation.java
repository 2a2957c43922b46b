package ru.pelraro.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event logger whose events carry at most maxParameters parameters: the first ones, in the
 * map's order, are kept.
 */
public abstract class StubRadarEventLoggerWithLimitation extends StubRadarEventLogger {

    private final int maxParameters;

    protected StubRadarEventLoggerWithLimitation(int maxParameters) {
        this.maxParameters = maxParameters;
    }

    @Override
    public void logEvent(String name, Map<String, String> parameters) {
        Map<String, String> limited = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (limited.size() == maxParameters) {
                break;
            }
            limited.put(entry.getKey(), entry.getValue());
        }
        concreteLogEvent(name, limited);
    }

    protected abstract void concreteLogEvent(String name, Map<String, String> parameters);
}
