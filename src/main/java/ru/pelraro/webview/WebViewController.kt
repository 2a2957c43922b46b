/*
 * Wraps a WebView and applies the user agent and the page client to it, while keeping the last
 * client set and whether a user agent has been applied.
 */
package ru.pelraro.webview

import android.webkit.WebView
import ru.pelraro.web.client.MailWebViewClient

/**
 * A controller for accessing and editing a webView while hiding its implementation.
 */
open class WebViewController(private val webView: WebView) : UserAgentConfigurator {

    /**
     * Becomes true after the first setUserAgent call and stays true; only this class can set it.
     */
    var isUserAgentApplied: Boolean = false
        private set
    var client: MailWebViewClient? = null
        protected set

    override fun setUserAgent(userAgent: String) {
        webView.settings.userAgentString = userAgent
        isUserAgentApplied = true
    }

    /**
     * Passing null clears both the stored client and the WebView's client.
     */
    override fun setWebViewClient(client: MailWebViewClient?) {
        this.client = client
        webView.webViewClient = client
    }

}
