package ru.pelraro.data.cmd.server;

import java.util.Collection;
import java.util.List;

/**
 * A status answer: the items of a folder page (T), the account's folders (F) with their grants (G),
 * and the server's last-modified mark of the answer.
 */
public interface FolderListResponse<T, F, G> extends ServerLoadCommand<T, F> {

    Collection<T> getItems();

    List<G> getFolderInfos();

    List<F> getFolders();

    long getLastModified2();

    /**
     * True when the answer came from a cache rather than from the server.
     */
    boolean isCached();
}
