package ru.pelraro.loader;

import ru.pelraro.logic.content.ListState;

/**
 * Hears the content a ContentRepository observes for it (ContentRepository.observe): the items
 * read from the cache, index being how many the cache holds (-1 when unknown), more when it holds
 * more than were read, and the list's state.
 */
public interface RepositoryListener<R> {

    void onItemsLoaded(long index, R items, boolean more, ListState state);

    /**
     * onItemsLoaded under the name the list sources call (listing.loading.LoaderListener).
     */
    default void onLoaded(long index, R items, boolean more, ListState state) {
        onItemsLoaded(index, items, more, state);
    }
}
