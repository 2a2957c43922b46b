/*
 * Finds the configured internal API handler whose key exactly equals the given key. It returns
 * null for a blank key or when no configured entry matches.
 */
package ru.pelraro.util

import ru.pelraro.config.Configuration

class InternalApiHandlerResolver(private val configuration: Configuration) {
    fun findInternalApiHandler(trustedUrlKey: String): Configuration.InternalApiHandler? {
        return if (trustedUrlKey.isBlank()) {
            null
        } else configuration.internalApiUrlsHandlers.entries.find {
            it.key == trustedUrlKey
        }?.value
    }
}
