/*
 * Hands a cached value to one listener through whatever method suits it.
 */
package ru.pelraro.cache;

public interface Applier<V, L> {
    void apply(L listener, V value);
}
