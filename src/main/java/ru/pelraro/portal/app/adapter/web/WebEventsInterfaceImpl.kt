/*
 * JavaScript bridge for a WebView. Pages call event to reach Kotlin listeners registered per event
 * name, and call log or error to write debug output. Event callbacks are queued onto the main
 * thread. Log and error do nothing unless the config is in debug mode, and they forward to
 * analytics only for tags matching the configured pattern.
 */
package ru.pelraro.portal.app.adapter.web

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import ru.pelraro.portal.app.adapter.m.Analytics
import ru.pelraro.portal.app.adapter.q.AppLogger
import ru.pelraro.portal.app.adapter.web.h.WebEventsConfig

open class WebEventsInterfaceImpl(
    private val context: Context,
    private val eventsConfig: WebEventsConfig,
    private val logger: AppLogger,
    private val analytics: Analytics,

) : WebEventsInterface2 {
    private val listeners: HashMap<String, MutableList<(data: String) -> Unit>> = HashMap()

    /**
     * Null or empty input becomes "". A 150-character tag with a limit of 100 keeps only its first
     * 100 characters.
     */
    private fun truncate(string: String?, maxLength: Int): String {
        return when {
            string.isNullOrEmpty() -> ""
            string.length > maxLength -> string.substring(0, maxLength)
            else -> string
        }
    }

    override fun addListener(event: String, callback: (data: String) -> Unit) {
        if (listeners[event] == null) {
            listeners[event] = ArrayList()
        }
        // Callbacks accumulate in registration order, so adding the same callback twice makes it
        // run twice per event.
        listeners[event]!!.add(callback)
    }

    @JavascriptInterface
    @Keep
    open fun event(event: String, data: String) {
        ContextCompat.getMainExecutor(context).execute {
            // Events with no registered listeners are dropped silently.
            listeners[event]?.forEach { callback -> callback(data) }
        }
    }

    @JavascriptInterface
    @Keep
    open fun log(tag: String?, message: String?) {
        if (eventsConfig.isDebug) {
            val safeTag = truncate(tag, 100)
            val safeMessage = truncate(message, 4076)
            logger.createLogger(safeTag).log(safeMessage)
            // The whole truncated tag must match the pattern, not just a prefix of it.
            if (eventsConfig.allowedLogTags.matcher(safeTag).matches()) {
                analytics.logEvent("WebviewInterface_log", hashMapOf(safeTag to safeMessage))
            }
        }
    }

    @JavascriptInterface
    @Keep
    open fun error(tag: String?, message: String?) {
        if (eventsConfig.isDebug) {
            val safeTag = truncate(tag, 100)
            val safeMessage = truncate(message, 4076)
            logger.createLogger(safeTag).error(safeMessage)
            if (eventsConfig.allowedLogTags.matcher(safeTag).matches()) {
                analytics.logEvent("WebviewInterface_error", hashMapOf(safeTag to safeMessage))
            }
        }
    }
}
