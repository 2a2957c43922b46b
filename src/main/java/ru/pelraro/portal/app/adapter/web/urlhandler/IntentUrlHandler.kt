package ru.pelraro.portal.app.adapter.web.urlhandler

import android.content.Intent
import android.net.Uri
import ru.pelraro.portal.app.adapter.logger.AppLogger
import ru.pelraro.urlmatch.PrefixUrlMatcher

/**
 * Intent url handler
 */
class IntentUrlHandler(
        private val eventsLogger: AppLogger,
        private val urlSchemesForWebview: List<String>,
        receiver: IntentUrlHandler.IntentListener
) : PrefixUrlMatcher<IntentUrlHandler.IntentListener>(receiver) {

    /**
     * Event listener "Go to another app" action requested
     */
    interface IntentListener {
        /**
         * Called when another screen must be opened with passed intent
         *
         * @param intent Another screen open intent
         */
        fun openIntent(intent: Intent)
    }

    /**
     * Urls with a configured scheme open as ACTION_VIEW in another app. Failures while parsing or
     * opening are logged and swallowed.
     */
    override fun handle(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            value.openIntent(intent)
        } catch (e: Exception) {
            eventsLogger.error("Failed to process url!", e)
        }
    }

    override fun getPrefixes(): List<String> = urlSchemesForWebview
}
