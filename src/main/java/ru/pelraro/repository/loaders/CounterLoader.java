/*
 * Loads the current account's folder list and passes it to a subscribed FoldersUseCase listener,
 * once on subscribe and again on each MailBoxFolder change. subscribe stores the handler, runs one
 * load through the ContentAccessor, then registers as an observer, whose onContentChanged loads
 * again. Each load runs inside accessor.access and wraps the list in a callback for the handler.
 * release stops the observation.
 */
package ru.pelraro.repository.loaders;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.model.usecase.FoldersUseCase;

/**
 * The folders of the current account (LoadRealFoldersEvent), read with the accessor's access
 * holder once subscribed and again whenever folders change; exact asks for all folders rather
 * than the visible ones. A refused access ends the read, the holder having heard of it.
 */
public class CounterLoader implements ru.pelraro.repository.observable.ObservableContent, ContentObserver {

    private final CommonDataManager dataManager;
    private final ObservableContent observableContent;
    private final ContentAccessor accessor;
    private final boolean exact;
    /**
     * Set by subscribe and used by every load, so subscribe has to run before any load.
     */
    private MailContentManager.Handler2<FoldersUseCase.Listener> handler;

    public CounterLoader(CommonDataManager dataManager, ObservableContent observableContent, ContentAccessor accessor,
            boolean exact) {
        this.dataManager = dataManager;
        this.observableContent = observableContent;
        this.accessor = accessor;
        this.exact = exact;
    }

    @Override
    public void subscribe(MailContentManager.Handler2<FoldersUseCase.Listener> handler) {
        // The handler is assigned before requestLoad because the access callback calls load, which
        // uses it.
        this.handler = handler;
        requestLoad();
        observableContent.observe(this);
    }

    @Override
    public void release() {
        observableContent.release(this);
    }

    @Override
    public String[] getContentTypes() {
        // Only folder content changes trigger a reload.
        return new String[]{MailBoxFolder.CONTENT_TYPE};
    }

    @Override
    public void onContentChanged() {
        requestLoad();
    }

    private void requestLoad() {
        accessor.access(null, null, new Function1<AccessCallBackHolder, Unit>() {
            @Override
            public Unit invoke(AccessCallBackHolder holder) {
                load(holder);
                return Unit.INSTANCE;
            }
        });
    }

    private void load(AccessCallBackHolder holder) {
        // final so that the anonymous callback below can capture the list read in this load.
        final List<MailBoxFolder> folders;
        try {
            folders = exact ? dataManager.getFolders(holder) : dataManager.getVisibleFolders(holder);
        } catch (AccessibilityException e) {
            // On refused access, handle is never called, so the listener gets nothing this round,
            // not even an empty list.
            return;
        }
        handler.handle(new MailContentManager.Callback<FoldersUseCase.Listener>() {
            @Override
            public void call(FoldersUseCase.Listener listener) {
                listener.onFoldersLoaded(folders);
            }
        });
    }
}
