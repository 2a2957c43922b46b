package ru.pelraro.repository.observable;

/**
 * A page of items from key K on, loaded as V, that its observers follow (threads, messages, search pages).
 */
public interface ObservablePage<K, V> {
}
