/*
 * Bridge object whose annotated methods page JavaScript calls. error and log write length-capped
 * text to the logger and, when the tag fully matches the configured regex, to analytics, while
 * error can also notify the ErrorListener. event forwards named payloads, on the main thread, to
 * Kotlin listeners added through addListener.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor
import org.json.JSONObject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.WebViewEventsConfig
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logCategory = "WebView")
internal class WebEventsInterface(private val context: Context,
                                  private val config: WebViewEventsConfig,
                                  private val listener: ErrorListener?) {

    private val listeners = HashMap<String, MutableList<(String) -> Unit>>()
    private val knownTags = setOf("js", "timeout", "validation", "message_parse", "lib_untrusted")

    /**
     * Parses the span from the first '{' to the last '}' as JSON and returns its type field; for
     * 'x {"type":"timeout"} y' that is timeout. Null input, no '{', a last '}' before the first
     * '{', or unparsable JSON gives an empty string.
     */
    private fun parseEventType(message: String?): String {
        if (message == null) return ""
        val startIndex = message.indices.firstOrNull { message[it] == '{' } ?: -1
        if (startIndex == -1) return ""

        val lastIndex = (message.length - 1 downTo 0).firstOrNull { message[it] == '}' } ?: -1
        if (lastIndex < startIndex) return ""
        val json = message.substring(startIndex, lastIndex + 1)
        return try {
            JSONObject(json).optString("type", "")
        } catch (e: Exception) {
            LOGGER.e("Corrupted JSON", e)
            ""
        }
    }

    private fun truncate(s: String?, max: Int): String {
        if (s.isNullOrEmpty()) {
            return ""
        }
        return if (s.length > max) {
            s.substring(0, max)
        } else {
            s
        }
    }

    private fun isKnownTag(tag: String): Boolean {
        return tag in knownTags
    }

    @JavascriptInterface
    @Keep
    fun error(tag: String?, message: String?) {
        if (!config.isLoggingEnabled) {
            return
        }
        val resultTag = truncate(tag, MAX_TAG_LENGTH)
        val resultMessage = truncate(message, MAX_MESSAGE_LENGTH)
        LOGGER.e(resultTag, resultMessage)
        if (listener != null) {
            // The fallback check uses the raw tag, while the regex below sees the truncated one.
            // onJsError fires only if the tag is listed and the embedded JSON type is in
            // knownTags.
            val shouldUseFallback = tag in config.ampFallbackLogTags
            if (shouldUseFallback && isKnownTag(parseEventType(message))) {
                listener.onJsError()
            }
        }
        if (config.logTagRegex.matcher(resultTag).matches()) {
            MailAppDependencies.analytics(context).webviewInterfaceError(mapOf(resultTag to resultMessage))
        }
    }

    @JavascriptInterface
    @Keep
    fun log(tag: String?, message: String?) {
        if (!config.isLoggingEnabled) {
            return
        }
        val resultTag = truncate(tag, MAX_TAG_LENGTH)
        val resultMessage = truncate(message, MAX_MESSAGE_LENGTH)
        LOGGER.d(resultTag, resultMessage)
        if (config.logTagRegex.matcher(resultTag).matches()) {
            MailAppDependencies.analytics(context).webviewInterfaceLog(mapOf(resultTag to resultMessage))
        }
    }

    @JavascriptInterface
    @Keep
    fun event(event: String, data: String) {
        // JavascriptInterface calls arrive on a WebView background thread, so listeners are
        // invoked on the main thread; an event with no listeners does nothing.
        val executor: Executor = ContextCompat.getMainExecutor(context)
        executor.execute {
            listeners[event]?.forEach { it(data) }
        }
    }

    fun addListener(event: String, callback: (String) -> Unit) {
        // Creates the list on first registration; adding the same callback twice makes it run
        // twice per event.
        listeners[event] ?: listeners.put(event, ArrayList())
        listeners[event]?.add(callback)
    }

    internal interface ErrorListener {
        fun onJsError()
    }

    companion object {
        private const val MAX_TAG_LENGTH = 100
        private const val MAX_MESSAGE_LENGTH = 4076
        private val LOGGER = Log.getLog(WebEventsInterface::class.java)
    }
}
