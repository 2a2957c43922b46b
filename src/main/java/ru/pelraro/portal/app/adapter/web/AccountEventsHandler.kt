/*
 * Session provider that takes its behaviour from ImmediateSessionProvider and leaves cookies
 * unchanged on every account event.
 */
package ru.pelraro.portal.app.adapter.web

import ru.pelraro.session.ImmediateSessionProvider
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

class AccountEventsHandler : ImmediateSessionProvider(), AccountEventsListener {
    override fun syncCookies(account: HostAccountInfo, event: String?) {
        // Account events are ignored.
    }
}
