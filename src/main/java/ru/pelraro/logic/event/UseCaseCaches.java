/*
 * Lets use-case listeners register with the caches of the content listeners. Each factory wraps a
 * Cache<C> in an Adapter that presents it as a Cache<L>. In wrap, the listener goes to the
 * underlying cache, and the adapter returns a new use-case listener whose calls are turned into
 * content-listener calls on the wrapper that the cache returned. clear and notifyListener pass
 * straight through to the underlying cache.
 */
package ru.pelraro.logic.event;

import java.util.List;

import ru.pelraro.cache.Cache;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.RefreshResult;
import ru.pelraro.model.usecase.CounterUseCase;
import ru.pelraro.model.usecase.FoldersUseCase;
import ru.pelraro.model.usecase.HeaderInfoUseCase;
import ru.pelraro.model.usecase.ListUseCase;
import ru.pelraro.threads.content.counters.Counters;
import ru.pelraro.threads.content.counters.CountersListener;
import ru.pelraro.threads.content.folders.FoldersListener;
import ru.pelraro.threads.content.header.HeaderInfoListener;
import ru.pelraro.threads.content.list.ListContentListener;
import ru.pelraro.util.log.Log;

/**
 * The result caches of the events, taken by the use-case listeners: a cache keeps and replays what
 * its own listener type is told, so a use case's call goes to the cache under the cache's name
 * (progress as the server counter, a loaded item as the items, a failure as the list state...)
 * and comes back to the event's listener from there.
 */
final class UseCaseCaches {

    /**
     * Not to be instantiated; only the static factories below are used.
     */
    private UseCaseCaches() {
    }

    /**
     * L must extend C, so any use-case listener can also be handed to the underlying Cache<C> as a
     * content listener.
     */
    private abstract static class Adapter<C, L extends C> implements Cache<L> {
        private final Cache<C> cache;

        Adapter(Cache<C> cache) {
            this.cache = cache;
        }

        @Override
        public void clear(Log log) {
            cache.clear(log);
        }

        @Override
        public L wrap(Log log, L listener) {
            // The listener is registered with the underlying cache first. The wrapper the cache
            // returns becomes the target of every adapted callback, so a call made on the result
            // goes through the cache.
            return adapt(cache.wrap(log, listener), listener);
        }

        @Override
        public void notifyListener(Log log, L listener) {
            // No adaptation is needed here: the listener already is a C, and the cache calls it
            // directly.
            cache.notifyListener(log, listener);
        }

        /**
         * Builds the use-case listener returned from wrap. Its calls go to cached, the cache's
         * wrapper; listener is the original, which is also passed in so a callback can skip the
         * cache.
         */
        abstract L adapt(C cached, L listener);
    }

    /**
     * Maps each list callback onto its counterpart in the content listener, mostly under a
     * different name.
     */
    static <R> Cache<ListUseCase.Listener<R>> list(Cache<ListContentListener<R>> cache) {
        return new Adapter<ListContentListener<R>, ListUseCase.Listener<R>>(cache) {
            @Override
            ListUseCase.Listener<R> adapt(ListContentListener<R> cached, ListUseCase.Listener<R> listener) {
                return new ListUseCase.Listener<R>() {
                    @Override
                    public void onFinished() {
                        cached.onFinished();
                    }

                    @Override
                    public void onProgress(long value) {
                        // A progress value reaches the cached listener as its server counter.
                        cached.onServerCounter(value);
                    }

                    @Override
                    public void onItemLoaded(R item) {
                        cached.onItems(item);
                    }

                    @Override
                    public void onFailed(ListState state) {
                        cached.onListState(state);
                    }

                    @Override
                    public void onRefreshed(RefreshResult result) {
                        cached.onRefreshResult(result);
                    }

                    @Override
                    public void onLoadingChanged(boolean refreshing) {
                        cached.onRefreshing(refreshing);
                    }

                    @Override
                    public void onKeepAppending(boolean keepAppending) {
                        cached.onKeepAppending(keepAppending);
                    }

                    @Override
                    public void onEmptyChanged(boolean isEmpty) {
                        // Unlike the other callbacks, an empty-state change skips the cache's
                        // wrapper and goes straight to the original listener.
                        listener.onEmptyChanged(isEmpty);
                    }
                };
            }
        };
    }

    static Cache<HeaderInfoUseCase.Listener> headerInfo(Cache<HeaderInfoListener> cache) {
        return new Adapter<HeaderInfoListener, HeaderInfoUseCase.Listener>(cache) {
            @Override
            HeaderInfoUseCase.Listener adapt(HeaderInfoListener cached, HeaderInfoUseCase.Listener listener) {
                // A method reference, so each header-info result goes to the cached listener
                // unchanged.
                return cached::onHeaderInfo;
            }
        };
    }

    static Cache<CounterUseCase.Listener> counters(Cache<CountersListener> cache) {
        return new Adapter<CountersListener, CounterUseCase.Listener>(cache) {
            @Override
            CounterUseCase.Listener adapt(CountersListener cached, CounterUseCase.Listener listener) {
                // Only the result's count is kept, wrapped in a new Counters object on every call.
                return result -> cached.onCountersChanged(new Counters(result.getCount()));
            }
        };
    }

    static Cache<FoldersUseCase.Listener> folders(Cache<FoldersListener> cache) {
        return new Adapter<FoldersListener, FoldersUseCase.Listener>(cache) {
            @Override
            FoldersUseCase.Listener adapt(FoldersListener cached, FoldersUseCase.Listener listener) {
                // The folder list is handed on as it is, with no copy.
                return (List<MailBoxFolder> folders) -> cached.onFoldersLoaded(folders);
            }
        };
    }
}
