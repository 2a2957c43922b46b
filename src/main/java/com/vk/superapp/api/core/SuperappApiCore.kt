/*
 * Holds the super app's shared API settings in one process-wide object, which must receive a
 * SuperappConfig through init before any other member is read. Three lazy values chain from that
 * config: the provider yields the manager, and the manager's config supplies the API version and
 * endpoint.
 */
package com.vk.superapp.api.core

import com.vk.api.sdk.VKApiConfig
import com.vk.stat.Stat
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.api.dto.app.AppMetrics
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.core.api.ApiProvider
import com.vk.superapp.core.api.SuperappApiManager

import okhttp3.HttpUrl

object SuperappApiCore {
    /**
     * Lazy values are computed once on first read and then cached. A later init with a different
     * config therefore leaves the provider, manager and API config unchanged, while the plain
     * getters below follow the new config.
     */
    private val apiProvider: ApiProvider by lazy {
        config.apiProvider
    }

    internal val apiManager: SuperappApiManager by lazy { apiProvider.provide() }

    internal val apiConfig: VKApiConfig by lazy {
        apiManager.config
    }

    val apiUrl: String
        get() = config.debugConfig.debugApiHost

    /**
     * Reading any config-based member before init throws UninitializedPropertyAccessException.
     */
    private lateinit var config: SuperappConfig

    val adUrl: HttpUrl
        get() = config.adConfig.url

    val staticHost: String
        get() = config.debugConfig.staticHost

    val apiEndpoint: String
        get() = when {
            // A custom endpoint wins whenever its value is non-empty; an empty string falls back
            // to the built-in method URL.
            apiConfig.customApiEndpoint.value.isNotEmpty() -> apiConfig.customApiEndpoint.value
            else -> "https://api.vk.com/method"
        }


    val apiVersion: String
        get() = apiConfig.version

    fun init(config: SuperappConfig) {
        this.config = config
    }

    fun sendAnalyticsAppOpenMetrics(metrics: AppMetrics) {
        // Builds a mini app start benchmark event, passing appId converted with toInt and each
        // timing as its toString text.
        Stat.benchmarkEventBuilder<SchemeStat.TypeMiniAppStart>().data(
            SchemeStat.TypeMiniAppStart(
                metrics.appId.toInt(),
                metrics.startTime.toString(),
                metrics.dnsLookupTime.toString(),
                metrics.renderTime.toString(),
                metrics.appInitTime.toString(),
                metrics.loadTime.toString()
            )
        ).build()
    }
}
