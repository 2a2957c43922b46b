package ru.pelraro.repository.loaders;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.repository.observable.ObservableMailbox;

/**
 * The folders of the current account, loaded with the accessor's access holder and followed
 * through observableContent.
 */
public class FolderListLoader implements ObservableMailbox {

    private final CommonDataManager dataManager;
    private final ObservableContent observableContent;
    private final ContentAccessor accessor;

    public FolderListLoader(CommonDataManager dataManager, ObservableContent observableContent, ContentAccessor accessor) {
        this.dataManager = dataManager;
        this.observableContent = observableContent;
        this.accessor = accessor;
    }
}
