/*
 * Turns the JSON bodies from WidgetApi into model objects: currency text becomes a CurrencyRates
 * pair and weather text becomes a WeatherData. Each method makes one blocking request and then
 * reads fixed keys with the strict org.json getters, so any network or format error reaches the
 * caller instead of producing partial data.
 */
package ru.pelraro.portalwidget.data

import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.portalwidget.model.CurrencyRate
import ru.pelraro.portalwidget.model.CurrencyRates
import ru.pelraro.portalwidget.model.WeatherData

/**
 * Слой для парсинга сетевых ответов.
 */
class WidgetDataFetcher(private val widgetApi: WidgetApi) {

    /**
     * Throws IOException from the network and JSONException on a missing key or a wrong type. Any
     * entry whose currencyType is not exactly "USD" is taken as EUR, and a later entry overwrites
     * an earlier one. A currency absent from the array stays CurrencyRate.empty.
     */
    fun fetchCurrencyRates(): CurrencyRates {
        val body: String = widgetApi.fetchCurrencies()
        // The currency body must be an object whose data member holds an array under currency, and
        // each lookup throws JSONException if it is absent.
        val currency: JSONObject = JSONObject(body).getJSONObject(KEY_DATA)
        val ratesArray: JSONArray = currency.getJSONArray(KEY_RATES)
        var usd: CurrencyRate = CurrencyRate.empty
        var eur: CurrencyRate = CurrencyRate.empty
        val length = ratesArray.length()
        var i = 0
        while (i < length) {
            val rate = ratesArray.getJSONObject(i)
            val url = rate.getString(KEY_URL)
            // getDouble also accepts a numeric string such as "92.5", but throws JSONException on
            // a non-numeric value.
            val rateValue = rate.getDouble(KEY_RATE)
            val currencyValue = rate.getString(KEY_CURRENCY)
            val rateDiff = rate.getDouble(KEY_RATE_DIFF)
            // Only the exact string "minus" marks a falling rate, and any other value gives false.
            val diffIsMinus = rate.getString(KEY_DIFF_IS_MINUS) == "minus"
            val currencyValue2 = CurrencyRate(url, rateValue, currencyValue, rateDiff, diffIsMinus)
            if (currencyValue2.currency == CURRENCY_USD) {
                usd = currencyValue2
            } else {
                eur = currencyValue2
            }
            i++
        }
        return CurrencyRates(usd, eur)
    }

    /**
     * Reads five fields from the top-level object, unlike the currency body, which is nested under
     * data. getString turns a numeric now_temp such as 21 into "21", and a missing key throws
     * JSONException.
     */
    fun fetchWeatherData(): WeatherData {
        val body: String = widgetApi.fetchWeather()
        val weather = JSONObject(body)
        val degrees = weather.getString(KEY_DEGREES)
        val city = weather.getString(KEY_CITY)
        val image = weather.getString(KEY_IMAGE)
        val url = weather.getString(KEY_REGION_URL)
        val description = weather.getString(KEY_DESCRIPTION)
        return WeatherData(degrees, city, image, url, description)
    }

    companion object {

        private const val KEY_DATA: String = "data"
        private const val KEY_RATES: String = "currency"
        private const val KEY_URL: String = "link"
        private const val KEY_RATE: String = "rate"
        private const val KEY_CURRENCY: String = "currencyType"
        private const val KEY_RATE_DIFF: String = "incrementNum"
        private const val KEY_DIFF_IS_MINUS: String = "increment"
        private const val KEY_DEGREES: String = "now_temp"
        private const val KEY_CITY: String = "city"
        private const val KEY_IMAGE: String = "icon"
        private const val KEY_REGION_URL: String = "region_link"
        private const val KEY_DESCRIPTION: String = "now_description"

        private const val CURRENCY_USD: String = "USD"
    }
}
