package ru.pelraro.util

import android.content.Context
import android.net.Uri
import ru.pelraro.auth.Authenticator

/**
 * Resolves a url to the account type whose session cookie domain serves its host (the domain
 * itself or a subdomain of it); null for any other url.
 */
class UrlResolver(private val context: Context) {
    fun resolve(url: String?): Authenticator.ValidAccountTypes? {
        val host = url?.let { Uri.parse(it).host } ?: return null
        return Authenticator.ValidAccountTypes.values().firstOrNull {
            host == it.cookieDomain || host.endsWith("." + it.cookieDomain)
        }
    }
}
