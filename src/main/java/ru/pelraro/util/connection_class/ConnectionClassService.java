package ru.pelraro.util.connection_class;

/**
 * The connection class measurement, located as a service; ConnectionClassController is the one
 * registered.
 */
public interface ConnectionClassService {
}
