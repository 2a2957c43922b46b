package ru.pelraro.util.log;

/**
 * Receives each log line that passed its logger's level.
 */
public interface LogHandler {
    void log(Level level, String tag, String message, Throwable throwable);
}
