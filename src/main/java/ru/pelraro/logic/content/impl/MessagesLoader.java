/*
 * An entity manager subclass whose constructor passes the data manager up and asks it for the
 * application, keeping no state. The static block creates its log.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MessagesLoader")
class MessagesLoader extends BaseEntityManager {
    static {
        Log.getLog(MessagesLoader.class);
    }

    MessagesLoader(CommonDataManager commonDataManager) {
        super(commonDataManager);
        commonDataManager.getApplication();
    }
}
