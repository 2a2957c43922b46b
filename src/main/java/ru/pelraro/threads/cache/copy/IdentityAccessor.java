package ru.pelraro.threads.cache.copy;

import java.util.Objects;

/**
 * Keeps the value itself, not a copy, and compares by equals.
 */
public class IdentityAccessor<T> implements Accessor<T> {

    @Override
    public T copy(T value) {
        return value;
    }

    @Override
    public int hashCode(T value) {
        return Objects.hashCode(value);
    }

    @Override
    public boolean equals(T first, T second) {
        return Objects.equals(first, second);
    }

    @Override
    public String describe(T value) {
        return String.valueOf(value);
    }
}
