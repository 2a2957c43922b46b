package ru.pelraro.repository.loaders;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The message counters of the current account, loaded with the accessor's access holder and
 * followed through observableContent; exact asks for exact counts rather than cached ones.
 */
public class CounterLoader implements ru.pelraro.repository.observable.ObservableContent {

    private final CommonDataManager dataManager;
    private final ObservableContent observableContent;
    private final ContentAccessor accessor;
    private final boolean exact;

    public CounterLoader(CommonDataManager dataManager, ObservableContent observableContent, ContentAccessor accessor,
            boolean exact) {
        this.dataManager = dataManager;
        this.observableContent = observableContent;
        this.accessor = accessor;
        this.exact = exact;
    }
}
