package ru.pelraro.repository.loaders;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.loader.ContentRepository;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.repository.observable.ObservablePage;

/**
 * A page of pageSize items from key on, loaded through the repository with the accessor's access
 * holder and followed through observableContent (threads, messages, search pages). force asks the
 * server even when the cache holds the page.
 */
public class PageLoader<K, V> implements ObservablePage<K, V> {

    private final ContentAccessor accessor;
    private final ObservableContent observableContent;
    private final int pageSize;
    private final K key;
    private final boolean force;
    private final ContentRepository<K, V> repository;

    public PageLoader(ContentAccessor accessor, ObservableContent observableContent, int pageSize, K key,
            boolean force, ContentRepository<K, V> repository) {
        this.accessor = accessor;
        this.observableContent = observableContent;
        this.pageSize = pageSize;
        this.key = key;
        this.force = force;
        this.repository = repository;
    }
}
