package ru.pelraro.util.log;

/**
 * A logger by level name; createLogger gives a child logger for a nested tag.
 */
public interface Logger {
    Logger createLogger(String tag);

    void debug(String message, Throwable throwable);

    void error(String message, Throwable throwable);

    void info(String message, Throwable throwable);

    void verbose(String message, Throwable throwable);

    void warn(String message, Throwable throwable);
}
