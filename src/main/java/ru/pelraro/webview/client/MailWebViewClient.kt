package ru.pelraro.webview.client

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view client that reports finished and failed page loads to its page listener.
 */
open class MailWebViewClient : WebViewClient() {

    interface PageListener {
        fun onLoadFailed(url: String, errorCode: Int, errorDescription: String)

        fun onPageLoaded(url: String)
    }

    private var pageListener: PageListener? = null

    /**
     * Replaces the earlier listener; with none set, loads are not reported.
     */
    fun setPageListener(listener: PageListener?) {
        pageListener = listener
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        pageListener?.onPageLoaded(url ?: "")
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        pageListener?.onLoadFailed(failingUrl ?: "", errorCode, description ?: "")
    }
}
