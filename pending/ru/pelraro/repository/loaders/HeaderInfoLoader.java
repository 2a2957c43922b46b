package ru.pelraro.repository.loaders;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.repository.observable.ObservableHeaders;

/**
 * The message of one header, loaded with the accessor's access holder and followed through
 * observableContent.
 */
public class HeaderInfoLoader implements ObservableHeaders {

    private final CommonDataManager dataManager;
    private final ObservableContent observableContent;
    private final ContentAccessor accessor;
    private final HeaderInfo headerInfo;

    public HeaderInfoLoader(CommonDataManager dataManager, ObservableContent observableContent, ContentAccessor accessor,
            HeaderInfo headerInfo) {
        this.dataManager = dataManager;
        this.observableContent = observableContent;
        this.accessor = accessor;
        this.headerInfo = headerInfo;
    }
}
