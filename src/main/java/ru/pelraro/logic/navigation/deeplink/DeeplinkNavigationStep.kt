package ru.pelraro.logic.navigation.deeplink

import android.content.Context

/**
 * Opens a URL on a screen of this app when a configured deep link matches it.
 */
class DeeplinkNavigationStep(context: Context) : NavigationStep {
    private val segue = MailAppDeepLinkSegue(context, emptyMap())

    override fun resolve(url: String) = segue.restoreCookies(url)
}
