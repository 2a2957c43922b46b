package ru.pelraro.portal.app.adapter.o

import ru.pelraro.portal.app.adapter.web.AccountEventsListener

/**
 * What the portal gets from the host app's sign-in: the session of its web screens.
 */
interface PortalCallback {
    fun getSessionCookieProvider(): AccountEventsListener

    /**
     * Told of the host's sign-in changes.
     */
    interface Listener
}
