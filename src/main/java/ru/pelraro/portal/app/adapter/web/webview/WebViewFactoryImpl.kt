/*
 * Creates WebViewWrapperImpl instances, giving each one the factory's logger and analytics along
 * with the WebView and user agent configurator passed to that call.
 */
package ru.pelraro.portal.app.adapter.web.webview

import android.webkit.WebView
import ru.pelraro.portal.app.adapter.analytics.Analytics2
import ru.pelraro.portal.app.adapter.logger.AppLogger
import ru.pelraro.webview.UserAgentConfigurator2

class WebViewFactoryImpl(
    private val logger: AppLogger,
    private val analytics: Analytics2
) : WebViewFactory {

    override fun createWebViewWrapper(webView: WebView, userConfigurator: UserAgentConfigurator2): WebViewWrapperApi {
        return WebViewWrapperImpl(webView, userConfigurator, logger, analytics)
    }
}
