/*
 * Bundles weather data and currency rates into one value.
 */
package ru.pelraro.portalwidget.model

data class WidgetData(val weatherData: WeatherData, val currencyRates: CurrencyRates)
