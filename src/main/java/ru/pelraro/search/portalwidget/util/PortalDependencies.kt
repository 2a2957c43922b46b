/*
 * Builds the widget's collaborators from one process-wide object. Managers, views and account
 * switchers are made anew on each call on the application context, while the repository and the
 * update scheduler are built once and reused. The repository's OkHttp client runs its interceptors
 * in order: host rewrite, logging, then retries.
 */
package ru.pelraro.search.portalwidget.util

import android.content.Context
import androidx.preference.PreferenceManager
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ru.pelraro.portalwidget.data.WidgetApi
import ru.pelraro.portalwidget.data.WidgetDataFetcher
import ru.pelraro.portalwidget.data.WidgetLocalStorage
import ru.pelraro.portalwidget.data.WidgetRepository
import ru.pelraro.portalwidget.data.WidgetRuntimeCache
import ru.pelraro.search.portalwidget.widget.AccountsSwitcher
import ru.pelraro.search.portalwidget.widget.WidgetManager
import ru.pelraro.search.portalwidget.widget.ui.WidgetViewImpl
import ru.pelraro.search.portalwidget.widget_updater.WidgetUpdateScheduler

object PortalDependencies {

    /**
     * Guards sharedRepository so that concurrent first calls to getDataRepository build only one
     * repository.
     */
    private val lock = Any()
    private var sharedRepository: WidgetRepository? = null
    
    /**
     * Kotlin's lazy is synchronized by default, so one scheduler is created on first use and
     * returned by both getters.
     */
    private val weatherUpdater: Lazy<WidgetUpdateScheduler> = lazy {
        WidgetUpdateScheduler()
    }

    internal fun getLazyWidgetUpdater(): WidgetUpdateScheduler {
        return weatherUpdater.value
    }

    internal fun getWidgetUpdater(): WidgetUpdateScheduler = getLazyWidgetUpdater()

    fun createWidget(context: Context): WidgetManager {
        return WidgetManager(context.applicationContext)
    }

    /**
     * Each view gets a fresh WidgetManager but the same shared repository as every other caller.
     */
    internal fun createWidgetUi(context: Context): WidgetViewImpl {
        return WidgetViewImpl(
            context.applicationContext,
            createWidget(context.applicationContext),
            getDataRepository(context)
        )
    }

    fun createWidgetConfig(context: Context): AccountsSwitcher {
        return AccountsSwitcher(
            context.applicationContext,
            createWidget(context.applicationContext)
        )
    }

    /**
     * BASIC logs only the request and response lines, without headers or bodies.
     */
    private fun createLoggingInterceptor(): Interceptor {
        return HttpLoggingInterceptor(HttpLogger()).apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
    }

    /**
     * Sends the informers' requests to the host of the "informers_scheme" and "informers_host"
     * preferences, as the app's server hosts are pointed; without them the addresses stay as they are.
     */
    private fun createHostInterceptor(context: Context): Interceptor = Interceptor { chain ->
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Preferences are read on each request, so a changed host takes effect without rebuilding
        // the cached client.
        val host = prefs.getString("informers_host", null)
        val request = chain.request()
        if (host == null) {
            chain.proceed(request)
        } else {
            val base = HttpUrl.parse(prefs.getString("informers_scheme", "https") + "://" + host)!!
            chain.proceed(request.newBuilder().url(request.url().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build())
        }
    }

    /**
     * Logging sits above the retry interceptor, so it records the request once and sees only the
     * response the retries finally return.
     */
    private fun createHttpClient(context: Context): OkHttpClient {
        // Retries call proceed() more than once, which OkHttp only allows in application interceptors
        return OkHttpClient.Builder()
            .addInterceptor(createHostInterceptor(context))
            .addInterceptor(createLoggingInterceptor())
            .addInterceptor(RetryInterceptor())
            .build()
    }

    /**
     * The first call builds the repository; later calls return that same instance, whatever
     * context they pass.
     */
    fun getDataRepository(context: Context): WidgetRepository {
        synchronized(lock) {
            if (sharedRepository == null) {
                val httpClient = createHttpClient(context.applicationContext)
                val apiClient = WidgetApi(httpClient)
                val dataFetcher = WidgetDataFetcher(apiClient)
                
                val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                val cache = WidgetRuntimeCache()
                val localStorage = WidgetLocalStorage(sharedPrefs, cache)
                
                sharedRepository = WidgetRepository(dataFetcher, localStorage)
            }
            return sharedRepository!!
        }
    }
}
