package ru.pelraro.portal.app.adapter.web.configurator

import android.webkit.WebView
import ru.pelraro.webview.UserAgentConfigurator2

/**
 * Creates the user agent configurator of a WebView.
 */
interface UserAgentConfiguratorCreator {
    fun createConfigurator(webView: WebView): UserAgentConfigurator2
}
