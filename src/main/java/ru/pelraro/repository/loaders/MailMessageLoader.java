package ru.pelraro.repository.loaders;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.repository.observable.MailContentLoader;

/**
 * The content under one id of an account (MailContentManager.getFolderInfo), loaded with the
 * accessor's access holder and followed through observableContent.
 */
public class MailMessageLoader implements MailContentLoader {

    private final CommonDataManager dataManager;
    private final ObservableContent observableContent;
    private final ContentAccessor accessor;
    private final long id;
    private final String accountName;

    public MailMessageLoader(CommonDataManager dataManager, ObservableContent observableContent, ContentAccessor accessor,
            long id, String accountName) {
        this.dataManager = dataManager;
        this.observableContent = observableContent;
        this.accessor = accessor;
        this.id = id;
        this.accountName = accountName;
    }
}
