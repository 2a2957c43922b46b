package ru.pelraro.arch.usecase;

import ru.pelraro.model.usecase.ListUseCase;

/**
 * A page-wise list use case of the mailbox (threads, messages, search results) from the key K on,
 * loaded as V.
 */
public interface UseCase<K, V> extends ListUseCase<K, V> {
}
