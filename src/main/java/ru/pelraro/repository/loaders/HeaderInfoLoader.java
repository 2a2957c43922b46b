/*
 * Keeps one header in step with its stored letter. subscribe stores the handler, sends a first
 * header through the ContentAccessor, then watches MailMessage content, and each change sends the
 * header again. Each load looks up the letter by the header's message id and account name. If the
 * letter is found, HeaderFactory builds a fresh header from it; otherwise the header given to the
 * constructor is sent again. release stops watching.
 */
package ru.pelraro.repository.loaders;

import kotlin.Unit;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.repository.observable.ObservableHeaders;

/**
 * The message of one header, loaded with the accessor's access holder and followed through
 * observableContent.
 */
public class HeaderInfoLoader implements ObservableHeaders, ContentObserver {

    private final CommonDataManager dataManager;
    private final ObservableContent observableContent;
    private final ContentAccessor accessor;
    private final HeaderInfo headerInfo;
    private MailContentManager.Handler2<Listener> handler;

    public HeaderInfoLoader(CommonDataManager dataManager, ObservableContent observableContent, ContentAccessor accessor,
            HeaderInfo headerInfo) {
        this.dataManager = dataManager;
        this.observableContent = observableContent;
        this.accessor = accessor;
        this.headerInfo = headerInfo;
    }

    /**
     * The header is handed on at once, then again whenever its letters change.
     */
    @Override
    public void subscribe(MailContentManager.Handler2<Listener> handler) {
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
        // Reloads follow changes of the MailMessage content type.
        return new String[]{MailMessage.CONTENT_TYPE};
    }

    @Override
    public void onContentChanged() {
        requestLoad();
    }

    private void requestLoad() {
        // The access holder goes unused: load takes none and findMessage is called without it, so
        // this path has no AccessibilityException handling.
        accessor.access(null, null, holder -> {
            load();
            return Unit.INSTANCE;
        });
    }

    /**
     * The header of the stored letter; the given header while the letter isn't stored.
     */
    private void load() {
        MailMessage message = dataManager.findMessage(headerInfo.getMailMessageId(), headerInfo.getAccountName());
        // When findMessage returns null, listeners receive the headerInfo the loader was built
        // with, unchanged.
        final HeaderInfo loaded = message != null ? HeaderFactory.createMailHeader(message) : headerInfo;
        handler.handle(listener -> listener.onLoaded(loaded));
    }
}
