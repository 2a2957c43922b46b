package ru.pelraro.repository.observable;

import ru.pelraro.logic.content.ItemsList;
import ru.pelraro.model.usecase.ListUseCase;

/**
 * The items V under key K (a thread's messages), loaded as one ItemsList and followed
 * (MailContentManager.getMessageObservable, for MessageListInThreadEvent).
 */
public interface ObservableEntity<K, V> extends ListUseCase<K, ItemsList<V>> {
}
