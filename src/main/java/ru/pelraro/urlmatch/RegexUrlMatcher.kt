/*
 * Treats a URL as external when its host fits none of the configured domain patterns, and opens
 * such URLs through the custom tab delegate.
 */
package ru.pelraro.urlmatch

import android.net.Uri
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate
import java.util.regex.PatternSyntaxException

class RegexUrlMatcher(innerDomains: List<String>, private val customTabDelegate: CustomTabDelegate) : UrlFilter {
    private val patterns: List<Regex> = innerDomains.compileWithSkipping()

    // True when the host matches none of the inner domains
    override fun matches(url: String): Boolean {
        // A URL with no host, such as a bare relative path, is reported as not matching.
        val host = Uri.parse(url).host ?: return false
        // Regex.matches needs the whole host to fit. The pattern "x\\.org" therefore does not
        // cover "mail.x.org", so that host counts as external.
        return patterns.none { it.matches(host) }
    }

    override fun openInCustomTab(url: String) {
        customTabDelegate.openUrl(url)
    }

    /**
     * Patterns that fail to compile are silently dropped, so an invalid entry never matches
     * anything and never throws.
     */
    private fun List<String>.compileWithSkipping(): List<Regex> = mapNotNull {
        try {
            Regex(it)
        } catch (pse: PatternSyntaxException) {
            null
        }
    }
}
