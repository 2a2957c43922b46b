/*
 * Hands the portal the AccountEventsListener it was built with, as the session cookie provider.
 * Construction also creates a ContextHolder from the data manager's application context. The
 * context and accountManager parameters are not stored, and setListener does nothing with its
 * listener.
 */
package ru.pelraro.portal.kit.auth

import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.app.adapter.o.PortalCallback
import ru.pelraro.portal.app.adapter.web.AccountEventsListener
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PortalAuthProvider")
class PortalAuthProvider(
        context: Context,
        accountManager: AccountManagerWrapper,
        private val dataManager: CommonDataManager,
        private val sessionCookieProvider: AccountEventsListener) : PortalCallback {

    companion object {
        private val log = Log.getLog(PortalAuthProvider::class.java)
    }

    init {
        ContextHolder(dataManager.applicationContext)
    }

    override fun getSessionCookieProvider(): AccountEventsListener {
        return sessionCookieProvider
    }

    fun setListener(listener: PortalCallback.Listener) {
    }
}
