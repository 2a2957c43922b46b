package ru.pelraro.util

import android.content.Context
import ru.pelraro.config.ConfigurationRepository

/**
 * Tells which of the configuration's trusted URLs (those a page opens with the account's
 * authorization) an address is.
 */
class AuthUrlResolver(private val context: Context) {

    /**
     * The name of the trusted URL the address matches, or null when it is none of them.
     */
    fun resolve(url: String?): String? {
        if (url == null) {
            return null
        }
        val trustedUrls = ConfigurationRepository.from(context).getConfiguration().trustedUrls
        return trustedUrls.entries.firstOrNull { it.value.matcher(url).matches() }?.key
    }
}
