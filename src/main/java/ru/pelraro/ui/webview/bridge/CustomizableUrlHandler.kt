/*
 * Hands a URL whose prefix is in the configured scheme list to the listener as an ACTION_VIEW
 * intent, leaving it to the listener to start it. The prefix list is supplied by the caller, so an
 * empty list gives this handler no prefixes.
 */
package ru.pelraro.ui.webview.bridge

import android.content.Intent
import android.net.Uri
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "CustomizableUrlHandler")
class CustomizableUrlHandler(
    private val urlSchemesForWebview: List<String>,
    receiver: IntentListener
) : UrlPrefixHandler<CustomizableUrlHandler.IntentListener>(receiver) {
    interface IntentListener {
        fun openIntent(intent: Intent)
    }

    override fun onPageUrl(handledUrl: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(handledUrl)
            target.openIntent(intent)
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    override fun getPrefixes(): List<String> =
        urlSchemesForWebview

    companion object {
        private val log = Log.getLog(CustomizableUrlHandler::class.java)
    }

}
