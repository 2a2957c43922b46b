package ru.pelraro.util;

import java.util.List;

/**
 * Gives the log lines kept in memory, oldest first (attached to feedback and crash reports).
 */
public interface LogBufferProvider {
    List<String> getLogs();
}
