/*
 * Adapts a ContentRepository to the paged list use case. Every request first goes through the
 * accessor, which hands an access holder to a private Action, and an access failure becomes a
 * notification on that holder. Cached items come back through ItemsListener and server page
 * results through PageCallback, and both reach the subscribed listener via notifyListener.
 * subscribe only stores the handler and registers for content changes, so nothing is read until
 * load is called. limit, which loadMore grows, decides how many items every later re-read asks
 * for.
 */
package ru.pelraro.repository.loaders;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.loader.ContentRepository;
import ru.pelraro.loader.RepositoryListener;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.HeaderEventError;
import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.model.usecase.ListUseCase;
import ru.pelraro.repository.observable.ObservablePage;

/**
 * A page of pageSize items from key on, loaded through the repository with the accessor's access
 * holder and followed through observableContent (threads, messages, search pages). force asks the
 * server even when the cache holds the page. The cached items reach the listener as they are read
 * (and again when their content changes); the server's page ends with onFinished, or onFailed
 * with the last list state. A refused access loads nothing, the holder having heard of it.
 */
public class PageLoader<K, V> implements ObservablePage<K, V>, ContentObserver {

    private final ContentAccessor accessor;
    private final ObservableContent observableContent;
    private final MailContentManager dataManager;
    private final int pageSize;
    private final K key;
    private final boolean force;
    private final ContentRepository<K, V> repository;
    /**
     * Null until subscribe; notifyListener drops any result that arrives before then.
     */
    private MailContentManager.Handler2<ListUseCase.Listener<V>> handler;
    /**
     * Count of cached items each observe asks for: pageSize at first, itemsCount + pageSize after
     * loadMore, and reused unchanged by onContentChanged.
     */
    private int limit;
    /**
     * Starts all false, so a server failure that comes before any items reports an empty list.
     */
    private ListState lastState = new ListState(false, false, false);

    public PageLoader(ContentAccessor accessor, ObservableContent observableContent, MailContentManager dataManager,
            int pageSize, K key, boolean force, ContentRepository<K, V> repository) {
        this.accessor = accessor;
        this.observableContent = observableContent;
        this.dataManager = dataManager;
        this.pageSize = pageSize;
        this.key = key;
        this.force = force;
        this.repository = repository;
        this.limit = pageSize;
    }

    @Override
    public void subscribe(MailContentManager.Handler2<ListUseCase.Listener<V>> handler) {
        this.handler = handler;
        observableContent.observe(this);
    }

    @Override
    public void release() {
        observableContent.release(this);
    }

    @Override
    public String[] getContentTypes() {
        return repository.getContentTypes();
    }

    @Override
    public void onContentChanged() {
        // Re-reads the cache with the current limit and without refresh, so the page keeps the
        // items loadMore reached; no server request is made here.
        access(new Action() {
            @Override
            public void run(AccessCallBackHolder holder) throws AccessibilityException {
                repository.observe(holder, key, false, limit, new ItemsListener());
            }
        });
    }

    @Override
    public void load() {
        access(new Action() {
            @Override
            public void run(AccessCallBackHolder holder) throws AccessibilityException {
                // The cache is observed before the server is asked, and force both refreshes that
                // observation and makes the server request MANUAL instead of STANDARD.
                repository.observe(holder, key, force, limit, new ItemsListener());
                repository.loadFirstPage(holder, key, force ? RequestInitiator.MANUAL : RequestInitiator.STANDARD,
                        pageSize, new PageCallback());
            }
        });
    }

    @Override
    public void loadMore(final int itemsCount) {
        access(new Action() {
            @Override
            public void run(AccessCallBackHolder holder) throws AccessibilityException {
                // Example: with 60 items shown and pageSize 60, the cache is read up to 120 and
                // the server is asked for 60 items from offset 60. limit is set inside the action,
                // so it changes only when the accessor runs it.
                limit = itemsCount + pageSize;
                repository.observe(holder, key, false, limit, new ItemsListener());
                repository.loadNextPage(holder, key, RequestInitiator.STANDARD, itemsCount, pageSize, new PageCallback());
            }
        });
    }

    @Override
    public void refresh() {
        access(new Action() {
            @Override
            public void run(AccessCallBackHolder holder) throws AccessibilityException {
                // Only the server is asked: no new observe starts, and limit stays as loadMore
                // left it.
                repository.loadFirstPage(holder, key, RequestInitiator.MANUAL, pageSize, new PageCallback());
            }
        });
    }

    /**
     * Runs the action with the holder the accessor passes. Each specific access failure is caught
     * before the general AccessibilityException, so it gets its own holder notification instead of
     * being ignored.
     */
    private void access(final Action action) {
        accessor.access(null, null, new Function1<AccessCallBackHolder, Unit>() {
            @Override
            public Unit invoke(AccessCallBackHolder holder) {
                try {
                    action.run(holder);
                } catch (FolderAccess.FolderAccessException e) {
                    // A locked folder: the holder's listener asks its password, then runs the request again.
                    holder.notifyFolderAccessDenied(e.getInaccessibleFolder());
                } catch (DataManagerAccess.DataManagerNotReadyException e) {
                    // Asked before the data manager is initialised: the holder's listener runs the request again once it is.
                    holder.notifyDataManagerNotReady(dataManager);
                } catch (AccessibilityException e) {
                    // The holder was told why access was refused.
                }
                return Unit.INSTANCE;
            }
        });
    }

    private void notifyListener(MailContentManager.Callback<ListUseCase.Listener<V>> callback) {
        if (handler != null) {
            handler.handle(callback);
        }
    }

    /**
     * Lets each request body throw the checked AccessibilityException, which Function1.invoke
     * cannot declare.
     */
    private interface Action {
        void run(AccessCallBackHolder holder) throws AccessibilityException;
    }

    private class ItemsListener implements RepositoryListener<V> {
        @Override
        public void onItemsLoaded(long index, final V items, boolean more, final ListState state) {
            // Stored before the listener is told, so a later onError reports the state of the most
            // recent items.
            lastState = state;
            notifyListener(new MailContentManager.Callback<ListUseCase.Listener<V>>() {
                @Override
                public void call(ListUseCase.Listener<V> listener) {
                    listener.onItemLoaded(items);
                    // The empty flag follows the state's hasItems, not whether items itself is
                    // empty.
                    listener.onEmptyChanged(!state.getHasItems());
                }
            });
        }
    }

    /**
     * Each request makes a fresh one. The repository calls handle with its own callback, and that
     * callback is then given the listener below.
     */
    private class PageCallback implements MailContentManager.Handler2<MailContentManager.HeaderEventListener> {
        @Override
        public void handle(MailContentManager.Callback<MailContentManager.HeaderEventListener> callback) {
            callback.call(new MailContentManager.HeaderEventListener() {
                @Override
                public void onSuccess(long id) {
                    notifyListener(new MailContentManager.Callback<ListUseCase.Listener<V>>() {
                        @Override
                        public void call(ListUseCase.Listener<V> listener) {
                            listener.onFinished();
                        }
                    });
                }

                @Override
                public void onError(HeaderEventError error, boolean mailContentLoadException) {
                    // Read now and captured, so the listener gets the state as it was at the
                    // error, even if the handler runs the callback later.
                    final ListState state = lastState;
                    notifyListener(new MailContentManager.Callback<ListUseCase.Listener<V>>() {
                        @Override
                        public void call(ListUseCase.Listener<V> listener) {
                            listener.onFailed(state);
                        }
                    });
                }
            });
        }
    }
}
