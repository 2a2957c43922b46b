package ru.pelraro.model.usecase;

import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.RefreshResult;

/**
 * A list of items from the container ID on, loaded as R: load starts, loadMore reads further
 * items, refresh asks again.
 */
public interface ListUseCase<ID, R> extends ContentUseCase<ListUseCase.Listener<R>> {

    void load();

    void loadMore(int itemsCount);

    void refresh();

    interface Listener<R> {
        void onFinished();

        void onProgress(long value);

        void onItemLoaded(R item);

        void onFailed(ListState state);

        void onRefreshed(RefreshResult result);

        void onLoadingChanged(boolean refreshing);

        void onEmptyChanged(boolean isEmpty);
    }
}
