/*
 * Decides which navigations leave the app's own domains and opens those in a custom tab. Inner
 * domain patterns are compiled once at construction; shouldOverrideUrl checks a URL's host against
 * them, and onPageUrl passes the full URL to the custom tab delegate.
 */
package ru.pelraro.ui.webview.bridge

import android.net.Uri
import java.util.regex.PatternSyntaxException
import ru.pelraro.ui.webview.UrlInterceptor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate

@LogConfig(logLevel = Level.D, logTag = "ExternalDomainUrlHandler")
class ExternalDomainUrlHandler(innerDomains: List<String>, private val customTabDelegate: CustomTabDelegate) : UrlInterceptor {
    private val innerDomainRegexes: List<Regex> = buildInnerDomainRegexes(innerDomains)

    override fun onPageUrl(url: String) {
        log.d("Open via custom tab url $url")
        customTabDelegate.openUrl(url)
    }

    // Only hosts that match none of the inner domain patterns are handled here
    override fun shouldOverrideUrl(url: String): Boolean {
        // A URL with no host gives false, so it is not opened in a custom tab.
        val host = Uri.parse(url).host
        if (host == null) {
            return false
        }
        log.d("Check domain $host")
        // matches needs the whole host to fit: a pattern .*\.example\.com accepts mail.example.com
        // but not example.com. With no valid patterns, every host counts as external.
        return !innerDomainRegexes.any { it.matches(host) }
    }

    private fun buildInnerDomainRegexes(domains: List<String>): List<Regex> {
        return domains.mapNotNull { domain ->
            var result: Regex? = null
            try {
                result = Regex(domain)
            } catch (e: PatternSyntaxException) {
                log.e("Incorrect inner domain pattern", e)
            }
            return@mapNotNull result
        }
    }

    companion object {
        private val log = Log.getLog(ExternalDomainUrlHandler::class.java)
    }

}
