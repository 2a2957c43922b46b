/*
 * Persists the latest currency and weather data in SharedPreferences and also hands each saved
 * value to a WidgetRuntimeCache. Saving writes the runtime cache first and then queues a
 * preference write, and loading reads the values back field by field, returning null unless every
 * required field is present. Currency entries use per-currency keys built by putting "usd" or
 * "eur" into format templates, while weather uses fixed keys. The getCached methods consult only
 * the runtime cache, so a caller that wants the persisted copy must call the load methods.
 */
package ru.pelraro.portalwidget.data

import android.content.SharedPreferences
import ru.pelraro.portalwidget.model.CurrencyRate
import ru.pelraro.portalwidget.model.CurrencyRates
import ru.pelraro.portalwidget.model.WeatherData

/**
 * Локальное хранилище виджета
 */
class WidgetLocalStorage(
    private val preferences: SharedPreferences,
    private val runtimeCache: WidgetRuntimeCache
) {

    /**
     * Reads the four required fields in order and returns null at the first missing one. The sign
     * flag alone defaults to false, so a missing flag does not invalidate the entry.
     */
    private fun readCurrencyRate(currency: String): CurrencyRate? {
        val url: String? = readString(formatKey(KEY_CURRENCY_URL, currency))
        if (url != null) {
            val rate: Double? = readDouble(formatKey(KEY_CURRENCY_RATE, currency))
            if (rate != null) {
                val name: String? = readString(formatKey(KEY_CURRENCY_NAME, currency))
                if (name != null) {
                    val rateDiff: Double? = readDouble(formatKey(KEY_CURRENCY_RATE_DIFF, currency))
                    if (rateDiff != null) {
                        val diffIsMinus: Boolean = preferences
                            .getBoolean(formatKey(KEY_CURRENCY_DIFF_IS_MINUS, currency), false)
                        return CurrencyRate(url, rate, name, rateDiff, diffIsMinus)
                    }
                }
            }
        }
        return null
    }

    private fun readDouble(key: String): Double? {
        // NaN serves as the absent marker, so a stored NaN would also read as missing. Values come
        // back at float precision, e.g. a saved 0.1 reads back as 0.10000000149011612.
        val value = preferences.getFloat(key, Float.NaN)
        return if (value.isNaN()) {
            null
        } else {
            value.toDouble()
        }
    }

    private fun formatKey(format: String, arg: String): String {
        // For example, key_currency_%s_rate with "usd" becomes key_currency_usd_rate.
        return String.format(format, arg)
    }

    private fun readString(key: String): String? {
        return preferences.getString(key, null)
    }

    private fun writeCurrencyRate(rate: CurrencyRate, currency: String) {
        val editor = preferences.edit()
        editor.putString(formatKey(KEY_CURRENCY_URL, currency), rate.url)
        // Narrowing to Float matches readDouble, which reads with getFloat. Storing a different
        // type under the same key would make getFloat throw ClassCastException.
        editor.putFloat(formatKey(KEY_CURRENCY_RATE, currency), rate.rate.toFloat())
        editor.putString(formatKey(KEY_CURRENCY_NAME, currency), rate.currency)
        editor.putFloat(formatKey(KEY_CURRENCY_RATE_DIFF, currency), rate.rateDiff.toFloat())
        editor.putBoolean(formatKey(KEY_CURRENCY_DIFF_IS_MINUS, currency), rate.diffIsMinus)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read through the same preferences already sees these values.
        editor.apply()
    }

    fun loadCurrencyRates(): CurrencyRates? {
        // The USD name key is only a quick presence check. The full reads below still return null
        // if any field of either currency is missing.
        if (preferences.contains(formatKey(KEY_CURRENCY_NAME, CURRENCY_USD))) {
            val usd: CurrencyRate? = readCurrencyRate(CURRENCY_USD)
            if (usd != null) {
                val eur: CurrencyRate? = readCurrencyRate(CURRENCY_EUR)
                if (eur != null) {
                    return CurrencyRates(usd, eur)
                }
            }
        }
        return null
    }

    fun loadWeatherData(): WeatherData? {
        // The city key gates the reads, and all five strings must then be non-null for a
        // WeatherData to be returned.
        if (preferences.contains(KEY_WEATHER_CITY)) {
            val degrees: String? = readString(KEY_WEATHER_DEGREES)
            if (degrees != null) {
                val city: String? = readString(KEY_WEATHER_CITY)
                if (city != null) {
                    val image: String? = readString(KEY_WEATHER_IMAGE)
                    if (image != null) {
                        val url: String? = readString(KEY_WEATHER_URL)
                        if (url != null) {
                            val description: String? = readString(KEY_WEATHER_DESCRIPTION)
                            if (description != null) {
                                return WeatherData(degrees, city, image, url, description)
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    fun getCachedCurrencyRates(): CurrencyRates? {
        return runtimeCache.getCurrencyRates()
    }

    fun getCachedWeatherData(): WeatherData? {
        return runtimeCache.getWeatherData()
    }

    /**
     * Each writeCurrencyRate opens and applies its own editor, so USD and EUR are persisted by two
     * separate apply calls.
     */
    fun saveCurrencyRates(currencyRates: CurrencyRates) {
        runtimeCache.setCurrencyRates(currencyRates)
        writeCurrencyRate(currencyRates.usd, CURRENCY_USD)
        writeCurrencyRate(currencyRates.eur, CURRENCY_EUR)
    }

    fun saveWeatherData(weatherData: WeatherData) {
        runtimeCache.setWeatherData(weatherData)
        val editor = preferences.edit()
        editor.putString(KEY_WEATHER_CITY, weatherData.city)
        editor.putString(KEY_WEATHER_DEGREES, weatherData.degrees)
        editor.putString(KEY_WEATHER_IMAGE, weatherData.image)
        editor.putString(KEY_WEATHER_URL, weatherData.url)
        editor.putString(KEY_WEATHER_DESCRIPTION, weatherData.description)
        editor.apply()
    }

    companion object {

        /**
         * These lower-case ids appear only inside preference keys and are distinct from the "USD"
         * value the fetcher matches in JSON.
         */
        private const val CURRENCY_USD: String = "usd"
        private const val CURRENCY_EUR: String = "eur"

        private const val KEY_WEATHER_CITY: String = "key_weather_city"
        private const val KEY_WEATHER_DEGREES: String = "key_weather_degrees"
        private const val KEY_WEATHER_IMAGE: String = "key_weather_image"
        private const val KEY_WEATHER_URL: String = "key_weather_url"
        private const val KEY_WEATHER_DESCRIPTION: String = "key_weather_description"

        private const val KEY_CURRENCY_URL: String = "key_currency_%s_url"
        private const val KEY_CURRENCY_RATE: String = "key_currency_%s_rate"
        private const val KEY_CURRENCY_NAME: String = "key_currency_%s_name"
        private const val KEY_CURRENCY_RATE_DIFF: String = "key_currency_%s_rate_diff"
        private const val KEY_CURRENCY_DIFF_IS_MINUS: String = "key_currency_%s_diff_is_minus"
    }
}
