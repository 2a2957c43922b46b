package ru.pelraro.portal.app.adapter.web.webview

import android.webkit.WebView
import ru.pelraro.webview.UserAgentConfigurator2

/**
 * Wraps a WebView for a mini app.
 */
interface WebViewFactory {
    fun createWebViewWrapper(webView: WebView, userConfigurator: UserAgentConfigurator2): WebViewWrapperApi
}
