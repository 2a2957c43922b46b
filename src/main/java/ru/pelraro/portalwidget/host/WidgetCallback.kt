package ru.pelraro.portalwidget.host

/**
 * Сообщает приложению о нажатиях в виджете и об исходе загрузки информеров.
 */
interface WidgetCallback {

    fun onOpenCurrencies()

    fun onOpenWeather()

    fun onOpenSearch()

    fun onNetworkRequestError()

    fun onNetworkRequestSuccess()
}
