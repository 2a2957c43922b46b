/*
 * Combines the fetcher and the local storage into the two ways the widget obtains informer data,
 * and reads the account list from the host callback. getCachedWidgetData never touches the network
 * and tries the runtime cache before preferences for each half. loadInformersData uses a
 * runtime-cache hit and otherwise fetches and saves. A WidgetData exists only when both halves are
 * available.
 */
package ru.pelraro.portalwidget.data

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.portalwidget.host.MailAccountData
import ru.pelraro.portalwidget.host.PortalWidgetHost
import ru.pelraro.portalwidget.model.CurrencyRates
import ru.pelraro.portalwidget.model.WeatherData
import ru.pelraro.portalwidget.model.WidgetData
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Репозиторий виджета, работает с данными информеров и аккаунтами.
 */
@LogConfig(logLevel = Level.D, logTag = "WidgetRepository")
class WidgetRepository(
    private val remoteDataSource: WidgetDataFetcher,
    private val localDataSource: WidgetLocalStorage,
) {

    fun getCachedWidgetData(): WidgetData? {
        var widgetData: WeatherData? = localDataSource.getCachedWeatherData()
        if (widgetData == null) {
            widgetData = localDataSource.loadWeatherData()
        }
        var currencyRates: CurrencyRates? = localDataSource.getCachedCurrencyRates()
        if (currencyRates == null) {
            currencyRates = localDataSource.loadCurrencyRates()
        }
        LOG.d("loadCachedWidgetData weather: $widgetData currencies: $currencyRates")
        // Returns null when either half is missing, even if the other was found; for example,
        // saved weather without saved currencies yields null.
        return if (widgetData == null || currencyRates == null) null else WidgetData(widgetData, currencyRates)
    }

    /**
     * Weather and currencies load concurrently on the Dispatchers.IO context. Each one skips the network
     * only on a runtime-cache hit; preferences are not consulted here. A failure in either async
     * cancels the scope and is rethrown to the caller.
     */
    suspend fun loadInformersData(): WidgetData {
        return coroutineScope {
            // withContext moves to IO because the fetcher's calls block on the network. Both
            // asyncs inherit that dispatcher, so they can run in parallel.
            withContext(Dispatchers.IO) {
                val weatherDeferred: Deferred<WeatherData> = async {
                    val weatherData = localDataSource.getCachedWeatherData()
                    if (weatherData != null) {
                        return@async weatherData
                    }
                    val fetched = remoteDataSource.fetchWeatherData()
                    // saveWeatherData hands the value to the runtime cache and writes preferences,
                    // which getCachedWidgetData later reads.
                    localDataSource.saveWeatherData(fetched)
                    return@async fetched
                }
                val currenciesDeferred: Deferred<CurrencyRates> = async {
                    val currencyRates = localDataSource.getCachedCurrencyRates()
                    if (currencyRates != null) {
                        return@async currencyRates
                    }
                    val fetched = remoteDataSource.fetchCurrencyRates()
                    localDataSource.saveCurrencyRates(fetched)
                    return@async fetched
                }
                val weatherData: WeatherData = weatherDeferred.await()
                val currencyRates: CurrencyRates = currenciesDeferred.await()
                return@withContext WidgetData(weatherData, currencyRates)
            }
        }
    }

    fun getAccounts(): List<MailAccountData> {
        // Reads the callback registered through PortalWidgetHost.setCallbacks. Before that call,
        // or when getAccounts returns null, the result is an empty list and a warning is logged.
        val accounts: List<MailAccountData>? = PortalWidgetHost.portalWidgetMailCallback?.getAccounts()
        if (accounts != null) {
            LOG.d("Getting accounts OK, size = " + accounts.size)
            return accounts
        }
        LOG.w("Null has been returned!")
        return emptyList()
    }

    companion object {

        private val LOG = Log.getLog(WidgetRepository::class.java)
    }
}
