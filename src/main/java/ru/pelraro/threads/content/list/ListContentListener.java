package ru.pelraro.threads.content.list;

import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.RefreshResult;

/**
 * Told how a loaded list goes: its items, the count on the server, whether more can be appended,
 * the refresh result and state, the list state, and the end of loading.
 */
public interface ListContentListener<R> {

    void onServerCounter(long count);

    void onFinished();

    void onItems(R items);

    void onListState(ListState listState);

    void onRefreshResult(RefreshResult refreshResult);

    void onRefreshing(boolean isRefreshing);

    void onKeepAppending(boolean keepAppending);
}
