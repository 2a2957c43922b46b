/*
 * Reads the url query parameter from an open/file request and asks the listener to save the file
 * it names; a missing parameter throws IllegalStateException, which is caught and logged.
 */
package ru.pelraro.ui.webview.bridge

import android.net.Uri
import java.net.URLDecoder
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "SaveFileUrlHandler")
class SaveFileUrlHandler(receiver: SaveFileListener) : UrlPrefixHandler<SaveFileUrlHandler.SaveFileListener>(receiver) {
    override fun onPageUrl(url: String) {
        try {
            val targetUrl = checkNotNull(Uri.parse(url).getQueryParameter("url")) { "Parameter url is missing!" }
            val target = target
            // The value is decoded a second time after getQueryParameter, so %2B in the original
            // query ends up as a space.
            target.saveFile(URLDecoder.decode(targetUrl, "UTF-8"))
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    override fun getPrefixes(): List<String> =
        listOf("internal-api://open/file")

    interface SaveFileListener {
        fun saveFile(url: String)
    }

    companion object {
        private val log = Log.getLog(SaveFileUrlHandler::class.java)
    }
}
