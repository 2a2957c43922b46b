package ru.pelraro.portal.app.adapter.web.urlhandler

import ru.pelraro.urlmatch.PrefixUrlMatcher

/**
 * Internal api url handler
 *
 * Reports internal api urls instead of navigating to them
 */
class InternalApiUrlHandler(
        receiver: InternalApiUrlHandler.InternalApiListener
) : PrefixUrlMatcher<InternalApiUrlHandler.InternalApiListener>(receiver) {

    /**
     * Event listener for tracking skipped internal api urls
     */
    interface InternalApiListener {

        /**
         * Track each internal api url, that was and should not be navigated to
         *
         * @param url Internal api url
         */
        fun onInternalApiUrlHandled(url: String)
    }

    /**
     * The close url also starts with this prefix, so the order of the handlers decides which one
     * receives it.
     */
    private val urlSchemes = listOf("internal-api://")

    /**
     * The url is only reported to analytics and is never loaded.
     */
    override fun handle(url: String) {
        value.onInternalApiUrlHandled(url)
    }

    override fun getPrefixes(): List<String> = urlSchemes
}
