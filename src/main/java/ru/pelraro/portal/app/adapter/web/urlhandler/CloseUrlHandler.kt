package ru.pelraro.portal.app.adapter.web.urlhandler

import ru.pelraro.urlmatch.PrefixUrlMatcher

/**
 * Close url handler
 *
 * Check if web view navigation should be closed
 */
class CloseUrlHandler(receiver: CloseUrlHandler.CloseListener) : PrefixUrlMatcher<CloseUrlHandler.CloseListener>(receiver) {

    /**
     * Event listener: Web screen closed
     */
    interface CloseListener {
        fun onClose()
    }

    /**
     * Any url starting with this prefix closes the screen; the url itself is ignored.
     */
    private val urlSchemes = listOf("internal-api://close")

    override fun handle(url: String) {
        value.onClose()
    }

    override fun getPrefixes(): List<String> = urlSchemes
}
