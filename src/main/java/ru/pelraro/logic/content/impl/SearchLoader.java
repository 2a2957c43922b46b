/*
 * Entity manager for MailMessage entities keyed by MailboxSearch, adding no behaviour of its own
 * to BaseEntityManager beyond passing the manager to it.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SearchLoader")
class SearchLoader extends BaseEntityManager<MailMessage, MailboxSearch> {

    private static final Log LOG = Log.getLog(SearchLoader.class);

    SearchLoader(CommonDataManager manager) {
        super(manager);
        manager.getApplication();
    }


}
