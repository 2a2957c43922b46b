/*
 * Reads the message and attachment identifiers from an attaches/open URL and asks the listener to
 * open that attachment. Both query parameters are required; requireNotNull throws
 * IllegalArgumentException when either is absent, and onPageUrl catches it, logs it and skips the
 * listener call.
 */
package ru.pelraro.ui.webview.bridge

import android.net.Uri
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "OpenAttachHandler")
class OpenAttachHandler(receiver: AttachOpenListener) : UrlPrefixHandler<OpenAttachHandler.AttachOpenListener>(receiver) {
    override fun onPageUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            val target = target
            // uidl is read before attach_id, so with both missing the logged error comes from the
            // uidl check.
            target.openAttach(getUidl(uri), getAttachId(uri))
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    @Throws(IllegalArgumentException::class)
    private fun getUidl(uri: Uri): String {
        return requireNotNull(uri.getQueryParameter("uidl")) { "MSG ID is null!" }
    }

    @Throws(IllegalArgumentException::class)
    private fun getAttachId(uri: Uri): String {
        return requireNotNull(uri.getQueryParameter("attach_id")) { "MSG ID is null!" }
    }

    override fun getPrefixes(): List<String> =
        listOf("internal-api://attaches/open")

    interface AttachOpenListener {
        fun openAttach(uidl: String, attachId: String)
    }

    companion object {
        private val log = Log.getLog(OpenAttachHandler::class.java)
    }

}
