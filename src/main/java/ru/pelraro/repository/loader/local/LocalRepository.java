package ru.pelraro.repository.loader.local;

import ru.pelraro.loader.RepositoryListener;
import ru.pelraro.logic.content.AccessCallBackHolder;

/**
 * The cached side of a content repository: hands the cached content of an ID to a listener and
 * follows its changes.
 */
public interface LocalRepository<ID, R> {

    void observe(AccessCallBackHolder accessCallBackHolder, ID id, boolean refresh, int limit,
            RepositoryListener<R> listener);
}
