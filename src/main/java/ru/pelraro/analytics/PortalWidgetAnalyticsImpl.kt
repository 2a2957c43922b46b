package ru.pelraro.analytics

import ru.pelraro.portalwidget.host.WidgetCallback

/**
 * Reports the portal widget's clicks and informer loads as the app's portal widget events.
 */
class PortalWidgetAnalyticsImpl(private val analytics: MailAppAnalytics) : WidgetCallback {

    override fun onOpenCurrencies() = analytics.portalWidgetOpenCurrencies()

    override fun onOpenWeather() = analytics.portalWidgetOpenWeather()

    override fun onOpenSearch() = analytics.portalWidgetOpenSearch()

    override fun onNetworkRequestError() = analytics.portalWidgetNetworkRequestError()

    override fun onNetworkRequestSuccess() = analytics.portalWidgetNetworkRequestSuccess()
}
