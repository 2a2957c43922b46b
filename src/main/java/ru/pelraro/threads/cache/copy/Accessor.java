package ru.pelraro.threads.cache.copy;

/**
 * How a cache copies, hashes, compares and prints the values it keeps.
 */
public interface Accessor<T> {
    T copy(T value);

    int hashCode(T value);

    boolean equals(T first, T second);

    String describe(T value);
}
