/*
 * Fixes PageLoader's key to a MailboxSearch and its items to lists of mail items. Paging, access
 * handling and listener calls all stay with the parent.
 */
package ru.pelraro.repository.loaders;

import java.util.List;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.loader.ContentRepository;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The page loader of an extended search (pages of 100 where a plain search takes 60).
 */
public class SearchPageLoader extends PageLoader<MailboxSearch, List<MailItem2<?>>> {

    private final CommonDataManager dataManager;

    public SearchPageLoader(ContentAccessor accessor, ObservableContent observableContent, CommonDataManager dataManager,
            int pageSize, MailboxSearch search, boolean force,
            ContentRepository<MailboxSearch, List<MailItem2<?>>> repository) {
        // The same data manager goes to the parent, which passes it to the holder when the data
        // manager is not ready.
        super(accessor, observableContent, dataManager, pageSize, search, force, repository);
        this.dataManager = dataManager;
    }
}
