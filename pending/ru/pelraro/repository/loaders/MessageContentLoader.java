package ru.pelraro.repository.loaders;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.loader.ContentRepository;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.repository.observable.ObservableEntity;

/**
 * The messages of one thread (key) as mail items of V, loaded through the repository with the
 * accessor's access holder and followed through observableContent.
 */
public class MessageContentLoader<K, V> implements ObservableEntity<K, V> {

    private final ContentAccessor accessor;
    private final ObservableContent observableContent;
    private final int pageSize;
    private final K key;
    private final boolean force;
    private final ContentRepository<K, MailItem<V>> repository;

    public MessageContentLoader(ContentAccessor accessor, ObservableContent observableContent, int pageSize, K key,
            boolean force, ContentRepository<K, MailItem<V>> repository) {
        this.accessor = accessor;
        this.observableContent = observableContent;
        this.pageSize = pageSize;
        this.key = key;
        this.force = force;
        this.repository = repository;
    }
}
