package ru.pelraro.loader;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailContentManager;

/**
 * Mail content of one kind (a folder's threads, a thread's messages, a search), keyed by ID and
 * observed as R. Every entry point checks access first and throws before any work starts.
 */
public interface ContentRepository<ID, R> {

    /**
     * Reads the first page from the cache, then syncs it; a page size of zero or less means 60.
     */
    void loadFirstPage(AccessCallBackHolder holder, ID id, RequestInitiator initiator, int pageSize,
            MailContentManager.Handler2<MailContentManager.HeaderEventListener> callback) throws AccessibilityException;

    void loadNextPage(AccessCallBackHolder holder, ID id, RequestInitiator initiator, int offset, int limit,
            MailContentManager.Handler2<MailContentManager.HeaderEventListener> callback) throws AccessibilityException;

    /**
     * Hands the cached content of id, up to limit items, to the listener and follows its changes.
     */
    void observe(AccessCallBackHolder holder, ID id, boolean refresh, int limit, RepositoryListener<R> listener)
            throws AccessibilityException;

    /**
     * The content types whose changes concern this repository.
     */
    String[] getContentTypes();
}
