package ru.pelraro.logic.navigation.deeplink

import android.content.Context
import ru.pelraro.logic.navigation.segue.helper.CallsSegueRules

/**
 * Opens a URL on a screen of this app when a configured deep link matches it; a link whose segue
 * is "calls" opens while the served calls links are on (CallsSegueRules).
 */
class DeeplinkNavigationStep(context: Context) : NavigationStep {
    private val segue = MailAppDeepLinkSegue(context, mapOf("calls" to CallsSegueRules(context)))

    override fun resolve(url: String) = segue.restoreCookies(url)
}
