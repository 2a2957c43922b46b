/*
 * Implements the custom-tab menu actions by reporting each one as a browser-screen analytics
 * event, with no other work done here.
 */
package ru.pelraro.browser

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.webcomponent.chrometabs.ChromeTabsActions

class ChromeTabsAnalytics(
    appContext: Context,
) : ChromeTabsActions {

    /**
     * Resolved once at construction from the given context.
     */
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(appContext)

    override fun openIn() {
        analytics.browserScreenActionOpenIn()
    }

    override fun copyLink() {
        analytics.browserScreenActionCopyLink()
    }

    override fun share() {
        analytics.browserScreenActionShare()
    }
}
