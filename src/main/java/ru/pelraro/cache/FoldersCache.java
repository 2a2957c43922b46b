/*
 * Caches the last folder list passed through a wrapped listener and replays it to listeners on
 * request.
 */
package ru.pelraro.cache;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.threads.cache.copy.ListCopier;
import ru.pelraro.threads.cache.copy.MailBoxFolderCopier;
import ru.pelraro.threads.content.folders.FoldersListener;
import ru.pelraro.util.log.Log;

public class FoldersCache implements Cache<FoldersListener> {
    /**
     * ValueCache stores the result of ListCopier's copy, built with MailBoxFolderCopier for each
     * element, not the list passed in. Repeat deliveries are compared through the same copier.
     */
    private final ValueCache<List<MailBoxFolder>, FoldersListener> cache =
            new ValueCache<List<MailBoxFolder>, FoldersListener>("folders",
            new ListCopier<MailBoxFolder>(new MailBoxFolderCopier()), new Applier<List<MailBoxFolder>,
            FoldersListener>() {
                @Override
                public void apply(FoldersListener listener, List<MailBoxFolder> value) {
                    listener.onFoldersLoaded(value);
                }
            });

    @Override
    public void clear(Log log) {
        cache.clear(log);
    }

    @Override
    public FoldersListener wrap(final Log log, final FoldersListener listener) {
        // Each delivered list goes through cache.set. It is forwarded only on the first delivery,
        // after clear, or when it differs from the held one.
        return new FoldersListener() {
            @Override
            public void onFoldersLoaded(List<MailBoxFolder> folders) {
                cache.set(log, listener, folders);
            }
        };
    }

    @Override
    public void notifyListener(Log log, FoldersListener listener) {
        cache.notifyIfCached(log, listener);
    }
}
