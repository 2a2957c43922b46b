package ru.pelraro.repository.observable;

import ru.pelraro.arch.usecase.UseCase;

/**
 * A page of items from key K on, loaded as V, that its observers follow (threads, messages, search pages).
 */
public interface ObservablePage<K, V> extends UseCase<K, V> {
}
