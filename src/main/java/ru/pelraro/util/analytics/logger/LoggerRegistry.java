package ru.pelraro.util.analytics.logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics properties by name, shared by the application's loggers; a later put of the same name
 * replaces the value.
 */
public class LoggerRegistry {

    private final Map<String, String> properties = new HashMap<>();

    public synchronized void put(String name, String value) {
        properties.put(name, value);
    }
}
