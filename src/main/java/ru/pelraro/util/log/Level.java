package ru.pelraro.util.log;

/**
 * Log levels from the most verbose to the most severe; a logger prints a message only when its
 * level is not below the logger's level.
 */
public enum Level {
    /**
     * Below every message level: a handler at ALL takes every line.
     */
    ALL,
    V, D, I, W, E;

    public boolean allows(Level messageLevel) {
        return messageLevel.ordinal() >= ordinal();
    }
}
