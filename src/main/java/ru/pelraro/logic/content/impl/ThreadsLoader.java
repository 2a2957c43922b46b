/*
 * Package-private entity manager for mail thread representations keyed by Long ids, built on the
 * given data manager.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ThreadsLoader")
class ThreadsLoader extends BaseEntityManager<MailThreadRepresentation, Long> {

    static {
        Log.getLog(ThreadsLoader.class);
    }

    ThreadsLoader(CommonDataManager dataManager) {
        super(dataManager);
        dataManager.getApplication();
    }
}
