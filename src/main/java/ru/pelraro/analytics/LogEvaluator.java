/*
 * Contract for turning a value of type T into a string for logging.
 */
package ru.pelraro.analytics;

public interface LogEvaluator<T> {

    String evaluate(T value);
}
