/*
 * Reports a URL as matching whenever UrlResolver, built from the given context, resolves it to a
 * non-null result.
 */
package ru.pelraro.portal.kit.auth

import android.content.Context
import ru.pelraro.portal.app.adapter.web.UrlChecker
import ru.pelraro.util.UrlResolver

class UrlMatcher(context: Context) : UrlChecker {
    private val matcher = UrlResolver(context)

    override fun matches(url: String): Boolean {
        return matcher.resolve(url) != null
    }
}
