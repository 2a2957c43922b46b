/*
 * Builds a new WebViewFactoryImpl on each call, using the logger and analytics that AppServices
 * returns for the given app id.
 */
package ru.pelraro.portal.app.adapter.web.webview

import ru.pelraro.portal.app.adapter.p.AppServices

object WebViewFactoryProvider {

    fun createFactory(appUniqueId: String): WebViewFactory {
        val logger = AppServices.getLogger(appUniqueId)
        val analytics = AppServices.getAnalytics(appUniqueId)
        return WebViewFactoryImpl(logger, analytics)
    }
}
