package ru.pelraro.model.usecase;

import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.RefreshResult;
import ru.pelraro.threads.content.list.ListContentListener;

/**
 * A list of items from the container ID on, loaded as R: load starts, loadMore reads further
 * items, refresh asks again.
 */
public interface ListUseCase<ID, R> extends ContentUseCase<ListUseCase.Listener<R>> {

    void load();

    void loadMore(int itemsCount);

    void refresh();

    /**
     * Also a cache's listener: the count on the server arrives as progress, items as loaded, the
     * list state through onFailed, the refreshing state as loading; whether more can be appended
     * is not needed here.
     */
    interface Listener<R> extends ListContentListener<R> {
        @Override
        default void onServerCounter(long count) {
            onProgress(count);
        }

        @Override
        default void onItems(R items) {
            onItemLoaded(items);
        }

        @Override
        default void onListState(ListState listState) {
            onFailed(listState);
        }

        @Override
        default void onRefreshResult(RefreshResult refreshResult) {
            onRefreshed(refreshResult);
        }

        @Override
        default void onRefreshing(boolean isRefreshing) {
            onLoadingChanged(isRefreshing);
        }

        @Override
        default void onKeepAppending(boolean keepAppending) {
        }

        @Override
        void onFinished();

        void onProgress(long value);

        void onItemLoaded(R item);

        void onFailed(ListState state);

        void onRefreshed(RefreshResult result);

        void onLoadingChanged(boolean refreshing);

        void onEmptyChanged(boolean isEmpty);
    }
}
