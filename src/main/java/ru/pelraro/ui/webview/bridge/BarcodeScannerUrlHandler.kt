/*
 * Turns a scan request from the web page into a listener call: the URL's query carries the
 * callback name and the result parameter name, which are checked and then passed on with two
 * optional callbacks. Requests missing either required value are logged and dropped, and any parse
 * failure is caught and logged.
 */
package ru.pelraro.ui.webview.bridge

import android.net.Uri
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BarcodeScannerUrlHandler")
class BarcodeScannerUrlHandler(receiver: BarcodeScannerListener) : UrlPrefixHandler<BarcodeScannerUrlHandler.BarcodeScannerListener>(receiver) {
    override fun onPageUrl(url: String) {
        log.i("URL has been handled!")
        try {
            val uri = Uri.parse(url)
            val callback = uri.getQueryParameter("x-callback")
            // Blank counts as missing, so x-callback= with no value also stops here.
            if (callback.isNullOrBlank()) {
                log.w("Callback URL is missing!")
                return
            }
            val targetParam = uri.getQueryParameter("result")
            if (targetParam.isNullOrBlank()) {
                log.w("Target param name is missing!")
                return
            }
            target.onResultCallback(
                callback, targetParam, uri.getQueryParameter("x-callback-help"),
                uri.getQueryParameter("x-callback-refresh-postmessage")
            )
        } catch (e: Exception) {
            log.e("Failed to process URL", e)
        }
    }

    override fun getPrefixes(): List<String> =
        listOf("internal-api://qr/scan")

    interface BarcodeScannerListener {
        fun onResultCallback(callback: String, targetParamName: String, callbackOnError: String?, callbackOnRefresh: String?)
    }

    companion object {
        private val log = Log.getLog(BarcodeScannerUrlHandler::class.java)
    }
}
