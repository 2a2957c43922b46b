package ru.pelraro.utils;

/**
 * Turns one value into another; used where a result is made only when a manager asks for it.
 */
public interface Function<I, O> {

    O apply(I input);
}
