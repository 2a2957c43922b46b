/*
 * Fetches the raw text of two fixed informer endpoints with a blocking OkHttp call on the caller's
 * thread and returns it unparsed. Both public methods log and then delegate to fetchBody, so a
 * network failure, a non-2xx status and a missing body all surface as IOException.
 */
package ru.pelraro.portalwidget.data

import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Сетевой слой.
 */
@LogConfig(logLevel = Level.D, logTag = "WidgetApi")
class WidgetApi(private val client: OkHttpClient) {

    @Throws(IOException::class)
    private fun fetchBody(url: String): String {
        val response = client.newCall(Request.Builder().url(url).build()).execute()
        // use closes the response on every path, including the throws inside, so the connection is
        // released even when the status check fails.
        return response.use {
            if (!it.isSuccessful) throw IOException()
            it.body()?.string() ?: throw IOException()
        }
    }

    @Throws(IOException::class)
    fun fetchCurrencies(): String {
        LOG.d("Executing currencies request...")
        return fetchBody(CURRENCY_URL)
    }

    @Throws(IOException::class)
    fun fetchWeather(): String {
        LOG.d("Executing weather request...")
        return fetchBody(WEATHER_URL)
    }
    companion object {

        private val LOG = Log.getLog(WidgetApi::class.java)

        private const val CURRENCY_URL: String = "https://informers.example/adi/226315"
        private const val WEATHER_URL: String = "https://informers.example/adi/223382"
    }
}
