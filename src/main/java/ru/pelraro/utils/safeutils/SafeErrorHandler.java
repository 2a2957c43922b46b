package ru.pelraro.utils.safeutils;

/**
 * Turns the error of a guarded call into the call's result.
 */
public interface SafeErrorHandler<E extends Throwable, R> {
    R call(E error);
}
