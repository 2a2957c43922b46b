/*
 * Connects a WebView's chrome events to the browser's web callback and to a WebFileChooser.
 * Console messages are logged and then still passed to the base client. A page that reaches full
 * progress is reported through the callback. Every file-chooser entry point, modern or legacy, is
 * forwarded to the same fileChooser, and handleFileChooseResult hands the chooser's activity
 * result back to it.
 */
package com.vk.superapp.browser.internal.utils.webview

import android.content.Intent
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.vk.superapp.browser.internal.utils.WebClients
import com.vk.superapp.browser.internal.utils.WebFileChooser
import com.vk.superapp.browser.ui.VkBrowserView

internal class WebBridgeChromeClient(
    private val callback: VkBrowserView.OnWebCallback,
    private val fileChooser: WebFileChooser
) : WebClients.VKWebChromeClient() {

    /**
     * Argument order is swapped compared with this method's own parameters: the intent goes first
     * and the flag second.
     */
    fun handleFileChooseResult(hasResult: Boolean, data: Intent?) {
        fileChooser.open(data, hasResult)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.let {
            WebClients.Logger.d("${it.message()}, ${it.lineNumber()}, ${it.sourceId()}")
        }
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Only the exact value 100 triggers the callback, so intermediate progress is ignored; the
        // callback runs each time WebView reports 100.
        if (newProgress == 100) {
            callback.onWebLoadingDataComplete()
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        fileChooser.show(filePathCallback, fileChooserParams)
        // Returning true tells WebView the app owns the chooser, so fileChooser is then
        // responsible for eventually completing filePathCallback.
        return true
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        fileChooser.open(uploadMsg, acceptType, capture)
    }

    /**
     * This and the next overload are not overrides; they only take fewer parameters than the
     * three-argument variant.
     */
    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        fileChooser.open(uploadMsg, acceptType)
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        fileChooser.open(uploadMsg)
    }
}
