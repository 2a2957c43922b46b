/*
 * Entity manager for messages keyed by strings, with all behavior inherited from
 * BaseEntityManager; the static block fetches this class's log once, when the class is loaded.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ThreadsMessagesLoader")
class ThreadsMessagesLoader extends BaseEntityManager<MailMessage, String> {

    static {
        Log.getLog(ThreadsMessagesLoader.class);
    }

    ThreadsMessagesLoader(CommonDataManager dataManager) {
        super(dataManager);
        dataManager.getApplication();

    }

}
