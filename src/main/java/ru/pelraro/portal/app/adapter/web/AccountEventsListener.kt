package ru.pelraro.portal.app.adapter.web

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.session.SessionCookieProvider

/**
 * The session of the portal's web screens: obtains it before a page loads and is told which
 * account (and url) the page is now for.
 */
interface AccountEventsListener : SessionCookieProvider {
    fun syncCookies(account: HostAccountInfo, url: String?)
}
