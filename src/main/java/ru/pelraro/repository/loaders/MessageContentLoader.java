package ru.pelraro.repository.loaders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.loader.ContentRepository;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.logic.content.HeaderEventError;
import ru.pelraro.logic.content.ItemsList;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.model.usecase.ListUseCase;
import ru.pelraro.repository.observable.ObservableEntity;

/**
 * The messages of one thread (key) as mail items of V, loaded through the repository with the
 * accessor's access holder and followed through observableContent. The repository hands the
 * cached letters one by one, in one go; the listener gets them together once all have come. A
 * load (and a refresh) also asks the server for them; the content change brings them in.
 */
public class MessageContentLoader<K, V> implements ObservableEntity<K, V>, ContentObserver {

    private final ContentAccessor accessor;
    private final ObservableContent observableContent;
    private final int pageSize;
    private final K key;
    private final boolean force;
    private final ContentRepository<K, MailItem<V>> repository;
    private MailContentManager.Handler2<ListUseCase.Listener<ItemsList<V>>> handler;
    private int limit;
    private final Map<Object, V> delivered = new LinkedHashMap<>();
    private boolean posted;
    private long lastIndex;
    private ru.pelraro.logic.content.ListState lastState;

    public MessageContentLoader(ContentAccessor accessor, ObservableContent observableContent, int pageSize, K key,
            boolean force, ContentRepository<K, MailItem<V>> repository) {
        this.accessor = accessor;
        this.observableContent = observableContent;
        this.pageSize = pageSize;
        this.key = key;
        this.force = force;
        this.repository = repository;
    }

    /**
     * The first page is read at once (anew from the server when force is set), then again
     * whenever the repository's content changes.
     */
    @Override
    public void subscribe(MailContentManager.Handler2<ListUseCase.Listener<ItemsList<V>>> handler) {
        this.handler = handler;
        observableContent.observe(this);
        load();
    }

    @Override
    public void release() {
        observableContent.release(this);
    }

    @Override
    public void load() {
        request(pageSize, force);
        sync(force ? RequestInitiator.MANUAL : RequestInitiator.STANDARD);
    }

    @Override
    public void loadMore(int itemsCount) {
        request(itemsCount + pageSize, false);
    }

    @Override
    public void refresh() {
        request(limit, true);
        sync(RequestInitiator.MANUAL);
    }

    /**
     * The first page from the server; its end (or failure) ends the listener's load.
     */
    private void sync(final RequestInitiator initiator) {
        accessor.access(null, null, holder -> {
            try {
                repository.loadFirstPage(holder, key, initiator, pageSize, callback -> callback.call(
                        new MailContentManager.HeaderEventListener() {
                            @Override
                            public void onSuccess(long id) {
                                handler.handle(ListUseCase.Listener::onFinished);
                            }

                            @Override
                            public void onError(HeaderEventError error, boolean mailContentLoadException) {
                                handler.handle(listener -> listener.onFailed(
                                        new ru.pelraro.logic.content.ListState(!delivered.isEmpty(), false, false)));
                            }
                        }));
            } catch (AccessibilityException e) {
                // told to the holder
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public String[] getContentTypes() {
        return repository.getContentTypes();
    }

    @Override
    public void onContentChanged() {
        request(limit, false);
    }

    /**
     * A refused access ends the read; the holder has heard of it.
     */
    private void request(final int count, final boolean refresh) {
        limit = count;
        delivered.clear();
        accessor.access(null, null, holder -> {
            try {
                repository.observe(holder, key, refresh, count, (index, item, more, state) -> deliver(index, item, state));
            } catch (AccessibilityException e) {
                // told to the holder
            }
            return Unit.INSTANCE;
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(final long index, MailItem<V> item, final ru.pelraro.logic.content.ListState state) {
        boolean first = !posted;
        posted = true;
        delivered.put(item.getId(), (V) item);
        lastIndex = index;
        lastState = state;
        // A list short of the read's later letters would drop their selection: it goes on once, after the read.
        if (first) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                posted = false;
                final long counter = lastIndex;
                final ru.pelraro.logic.content.ListState listState = lastState;
                final ItemsList<V> items = new ItemsList<>(new ArrayList<>(delivered.values()));
                if (!items.getItems().isEmpty()) {
                    handler.handle(listener -> {
                        listener.onServerCounter(counter);
                        listener.onItems(items);
                        listener.onListState(listState);
                        listener.onFinished();
                    });
                }
            });
        }
    }
}
