/*
 * Passes the decoded url query parameter of an open/link request to the listener; a missing
 * parameter raises IllegalStateException, which is logged instead.
 */
package ru.pelraro.ui.webview.bridge

import android.net.Uri
import java.net.URLDecoder
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "OpenLinkUrlHandler")
class OpenLinkUrlHandler(receiver: OpenLinkListener) : UrlPrefixHandler<OpenLinkUrlHandler.OpenLinkListener>(receiver) {
    override fun onPageUrl(url: String) {
        try {
            val targetUrl = checkNotNull(Uri.parse(url).getQueryParameter("url")) { "Parameter url is missing!" }
            val target = target
            // getQueryParameter has already decoded the value once, so this is a second pass:
            // a%2520b becomes a%20b and then a b.
            target.openLink(URLDecoder.decode(targetUrl, "UTF-8"))
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    override fun getPrefixes(): List<String> =
        listOf("internal-api://open/link")

    interface OpenLinkListener {
        fun openLink(url: String)
    }

    companion object {
        private val log = Log.getLog(OpenLinkUrlHandler::class.java)
    }
}
