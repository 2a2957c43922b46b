package ru.pelraro.util;

/**
 * The application-wide holder of broadcast receivers, located as a service.
 */
public interface ReceiverHolder {
}
