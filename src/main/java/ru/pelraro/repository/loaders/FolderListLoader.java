/*
 * Computes the unread total across the current account's folders and passes it to a subscribed
 * CounterUseCase listener, once on subscribe and again on each MailBoxFolder change. subscribe
 * stores the handler, requests a load through the ContentAccessor, then registers as an observer.
 * onContentChanged repeats the request and release unregisters. The sum itself comes from
 * dataManager.sumUnreadFolders.
 */
package ru.pelraro.repository.loaders;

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
import ru.pelraro.model.usecase.CounterUseCase;
import ru.pelraro.repository.observable.ObservableMailbox;

/**
 * The unread counter of the current account's folders (CalculateCounterEvent), summed with the
 * accessor's access holder once subscribed and again whenever folders change. A refused access
 * ends the count, the holder having heard of it.
 */
public class FolderListLoader implements ObservableMailbox, ContentObserver {

    private final CommonDataManager dataManager;
    private final ObservableContent observableContent;
    private final ContentAccessor accessor;
    /**
     * Set by subscribe and used by load, so subscribe must come before any load.
     */
    private MailContentManager.Handler2<CounterUseCase.Listener> handler;

    public FolderListLoader(CommonDataManager dataManager, ObservableContent observableContent, ContentAccessor accessor) {
        this.dataManager = dataManager;
        this.observableContent = observableContent;
        this.accessor = accessor;
    }

    @Override
    public void subscribe(MailContentManager.Handler2<CounterUseCase.Listener> handler) {
        // Assigned before requestLoad because the access callback reaches load, which calls
        // handler.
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
        final int count;
        try {
            // getFolders is used here, not getVisibleFolders, so the sum covers the full list the
            // data manager returns.
            count = dataManager.sumUnreadFolders(dataManager.getFolders(holder));
        } catch (AccessibilityException e) {
            // On refused access no Result is sent, not even a zero count.
            return;
        }
        handler.handle(new MailContentManager.Callback<CounterUseCase.Listener>() {
            @Override
            public void call(CounterUseCase.Listener listener) {
                // Each load sends a new Result with the count it computed; earlier results are not
                // reused.
                listener.onResult(new CounterUseCase.Result(count));
            }
        });
    }
}
