/*
 * WebView wrapper that logs each url it loads, stops back navigation at configured start pages and
 * can attach one JavaScript events interface to the page.
 */
package ru.pelraro.portal.app.adapter.web.webview

import android.text.TextUtils
import android.webkit.WebView
import ru.pelraro.portal.app.adapter.analytics.Analytics2
import ru.pelraro.portal.app.adapter.logger.AppLogger
import ru.pelraro.portal.app.adapter.web.WebEventsInterface2
import ru.pelraro.portal.app.adapter.web.WebEventsInterfaceImpl
import ru.pelraro.portal.app.adapter.web.config.WebEventsConfig
import ru.pelraro.webcomponent.wrapper.BaseWebViewWrapper
import ru.pelraro.webview.UserAgentConfigurator2

open class WebViewWrapperImpl(
    webView: WebView,
    userConfigurator: UserAgentConfigurator2,
    private val logger: AppLogger,
    private val analytics: Analytics2
) : BaseWebViewWrapper(webView, userConfigurator),
    WebViewWrapperApi {

    private val log = logger.createLogger("WebViewWrapper")

    override var webEventsInterface: WebEventsInterface2? = null

    private var startUrls: List<String> = emptyList()

    override fun setStartUrls(urls: List<String>) {
        startUrls = urls
    }

    override fun goBackIfPossible(): Boolean {
        // Uses plain string equality against the list. If startUrls holds page A and the view
        // shows A, this returns false without asking super. On a child page of A, it delegates. An
        // empty list never blocks.
        if (webView.url in startUrls) return false
        return super.goBackIfPossible()
    }

    override fun initJsInterface(config: WebEventsConfig) {
        val jsInterfaceName = config.jsInterfaceName
        // Skipped when the name is null or empty or when an interface is already set, so later
        // calls with another config keep the first interface.
        if (!TextUtils.isEmpty(jsInterfaceName) && webEventsInterface == null) {
            val appContext = webView.context.applicationContext
            val eventsLogger = logger.createLogger("WebEventsInterface")
            val eventsAnalytics = analytics
            webEventsInterface = WebEventsInterfaceImpl(appContext, config, eventsLogger, eventsAnalytics)
            webView.addJavascriptInterface(webEventsInterface, jsInterfaceName)
        }
    }

    override fun loadUrl(url: String) {
        log.d("On start load URL : $url")
        super.loadUrl(url)
    }
}
