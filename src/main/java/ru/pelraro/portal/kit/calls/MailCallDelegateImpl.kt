/*
 * Declares a Badge implementation built from an application Context, a CommonDataManager and a
 * CallsConfig. It carries a LogConfig tag and a logger.
 */
package ru.pelraro.portal.kit.calls

import android.content.Context
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.kit.adapters.markers.Badge
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailCallDelegateImpl")
class MailCallDelegateImpl(applicationContext: Context, dataManager: CommonDataManager, callsConfig: CallsConfig) : Badge {

    /**
     * One logger is shared by every instance of the class.
     */
    companion object {
        private val LOG = Log.getLog(MailCallDelegateImpl::class)
    }
}
