package ru.pelraro.util.push;

/**
 * How the application polls for new mail itself when pushes are not delivered.
 */
public interface LocalPushPollingStrategy {
}
