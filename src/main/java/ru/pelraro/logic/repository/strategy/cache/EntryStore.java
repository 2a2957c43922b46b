/*
 * Contract for a cache strategy's backing store: loadEntries asynchronously fetches a number of
 * entries for an id, countEntries returns their total synchronously, both under an access callback
 * holder.
 */
package ru.pelraro.logic.repository.strategy.cache;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public interface EntryStore<ID, T> {

    ObservableFuture<List<T>> loadEntries(AccessCallBackHolder accessHolder, ID id, int count);

    int countEntries(AccessCallBackHolder accessHolder, ID id);
}
