package ru.pelraro.data.cache;

/**
 * An entity that can give an independent copy of itself.
 */
public interface Copyable<T> {
    T copy();
}
