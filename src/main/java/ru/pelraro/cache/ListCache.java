/*
 * Caches six separate values that a list-content listener receives, each in its own ValueCache:
 * items, server counter, keep-appending flag, refresh result, refreshing flag and list state. A
 * listener returned by wrap records every value and forwards it only when that value changed.
 * notifyListener replays whichever values are held, in a fixed order, to another listener.
 * onFinished is passed straight through and is never cached or replayed.
 */
package ru.pelraro.cache;

import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.RefreshResult;
import ru.pelraro.threads.cache.copy.Accessor;
import ru.pelraro.threads.content.list.ListContentListener;
import ru.pelraro.util.log.Log;

public class ListCache<R> implements Cache<ListContentListener<R>> {
    /**
     * Only the items cache takes the caller's Accessor, so copying, equality and log text for
     * items follow it; the other five use the default accessor.
     */
    private final ValueCache<R, ListContentListener<R>> items;
    /**
     * The primitive long from onServerCounter is boxed to Long when set, and the applier unboxes
     * it again for the listener.
     */
    private final ValueCache<Long, ListContentListener<R>> serverCounter = new ValueCache<Long,
            ListContentListener<R>>("counter on server", new Applier<Long, ListContentListener<R>>() {
        @Override
        public void apply(ListContentListener<R> listener, Long value) {
            listener.onServerCounter(value);
        }
    });

    private final ValueCache<Boolean, ListContentListener<R>> keepAppending = new ValueCache<Boolean,
            ListContentListener<R>>("keep on appending",
            new Applier<Boolean, ListContentListener<R>>() {
                @Override
                public void apply(ListContentListener<R> listener, Boolean value) {
                    listener.onKeepAppending(value);
                }
            });

    private final ValueCache<RefreshResult, ListContentListener<R>> refreshResult = new ValueCache<RefreshResult,
            ListContentListener<R>>("refresh result",
            new Applier<RefreshResult, ListContentListener<R>>() {
                @Override
                public void apply(ListContentListener<R> listener, RefreshResult value) {
                    listener.onRefreshResult(value);
                }
            });

    private final ValueCache<Boolean, ListContentListener<R>> refreshing = new ValueCache<Boolean,
            ListContentListener<R>>("refreshing state",
            new Applier<Boolean, ListContentListener<R>>() {
                @Override
                public void apply(ListContentListener<R> listener, Boolean value) {
                    listener.onRefreshing(value);
                }
            });

    private final ValueCache<ListState, ListContentListener<R>> listState = new ValueCache<ListState,
            ListContentListener<R>>("mail list state",
            new Applier<ListState, ListContentListener<R>>() {
                @Override
                public void apply(ListContentListener<R> listener, ListState value) {
                    listener.onListState(value);
                }
            });

    /**
     * The items cache is built here rather than at its field because it needs the constructor's
     * accessor.
     */
    public ListCache(Accessor<R> accessor) {
        items = new ValueCache<R, ListContentListener<R>>("mail items", accessor,
                new Applier<R, ListContentListener<R>>() {
                    @Override
                    public void apply(ListContentListener<R> listener, R value) {
                        listener.onItems(value);
                    }
                });
    }

    /**
     * Clears all six caches, so notifyListener replays nothing until new values arrive, and the
     * next value of each kind is forwarded even if it equals the dropped one.
     */
    @Override
    public void clear(Log log) {
        serverCounter.clear(log);
        items.clear(log);
        keepAppending.clear(log);
        refreshResult.clear(log);
        refreshing.clear(log);
        listState.clear(log);
    }

    @Override
    public ListContentListener<R> wrap(final Log log, final ListContentListener<R> listener) {
        return new ListContentListener<R>() {
            @Override
            public void onServerCounter(long count) {
                serverCounter.set(log, listener, count);
            }

            // Not a cached value, so it is forwarded on every call and never replayed.
            @Override
            public void onFinished() {
                listener.onFinished();
            }

            @Override
            public void onItems(R items) {
                // ListCache.this is needed here and below because each parameter shadows the field
                // of the same name.
                ListCache.this.items.set(log, listener, items);
            }

            @Override
            public void onListState(ListState listState) {
                ListCache.this.listState.set(log, listener, listState);
            }

            @Override
            public void onRefreshResult(RefreshResult refreshResult) {
                ListCache.this.refreshResult.set(log, listener, refreshResult);
            }

            @Override
            public void onRefreshing(boolean isRefreshing) {
                refreshing.set(log, listener, isRefreshing);
            }

            @Override
            public void onKeepAppending(boolean keepAppending) {
                ListCache.this.keepAppending.set(log, listener, keepAppending);
            }
        };
    }

    /**
     * The listener receives held values in this order: server counter, items, keep-appending,
     * refresh result, refreshing, list state. Kinds never set, or cleared since, are skipped.
     */
    @Override
    public void notifyListener(Log log, ListContentListener<R> listener) {
        serverCounter.notifyIfCached(log, listener);
        items.notifyIfCached(log, listener);
        keepAppending.notifyIfCached(log, listener);
        refreshResult.notifyIfCached(log, listener);
        refreshing.notifyIfCached(log, listener);
        listState.notifyIfCached(log, listener);
    }
}
