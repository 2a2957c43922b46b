/*
 * Decides whether an account may open an app.
 */
package ru.pelraro.portal.kit.helpers

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.kit.PortalKit

object AppAvailabilityChecker {

    fun isAppAllowed(accountInfo: HostAccountInfo?, appId: String): Boolean {
        accountInfo?.let {
            // IMAP accounts may open only apps on the configured IMAP list; other accounts may
            // open any app. A null account gets false.
            return !(it.isImap && !PortalKit.getConfiguration().getImapApps().contains(appId))
        }

        return false
    }
}
