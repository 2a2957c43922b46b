package ru.pelraro.portal.app.adapter.web.webview

import ru.pelraro.portal.app.adapter.web.WebEventsInterface2
import ru.pelraro.portal.app.adapter.web.config.WebEventsConfig
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

/**
 * Web view of a portal web screen, with the page events bridge.
 */
interface WebViewWrapperApi : WebViewWrapper {
    var webEventsInterface: WebEventsInterface2?

    val eventsInterface: WebEventsInterface2?
        get() = webEventsInterface

    fun initJsInterface(config: WebEventsConfig)

    /**
     * Pages the screen starts from: back on one of them leaves the screen instead of the page.
     */
    fun setStartUrls(urls: List<String>)
}
