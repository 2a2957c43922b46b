package ru.pelraro.util.connection_class;

/**
 * Which connection a task's quality is held against.
 */
public enum ConnectionType {
    /**
     * The device's real connection: while the connection class is not measured yet it counts as
     * the lowest quality, POOR, rather than as unknown.
     */
    REAL_CONNECTION
}
