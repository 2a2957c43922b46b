package com.vk.superapp.core

import android.app.Application
import com.vk.superapp.core.api.ApiProvider
import com.vk.superapp.core.utils.WebLogger
import okhttp3.HttpUrl
import java.io.File

/**
 * Settings of the superapp code: the application, its hosts and the API provider. Only
 * Builder.build creates it.
 */
class SuperappConfig private constructor(
    val appContext: Application,
    val appInfo: AppInfo,
    val debugConfig: DebugConfig,
    val adConfig: AdConfig,
    val externalDir: File,
    val apiProvider: ApiProvider
) {

    data class AppInfo(val appName: String, val appId: String, val appVersion: String)

    /**
     * Hosts that requests go to (a debug build may point them elsewhere), whether web clients
     * log, and a host's logger that is told what the superapp code logs.
     */
    data class DebugConfig(
        val debugApiHost: String = DEFAULT_API_HOST,
        val debugOAuthHost: String = DEFAULT_OAUTH_HOST,
        val staticHost: String = DEFAULT_STATIC_HOST,
        val enableLogging: Boolean = false,
        val externalLogger: WebLogger.ExternalLogger? = null
    )

    data class AdConfig(val url: HttpUrl)

    /**
     * setApiProvider must be called before build; the rest fall back to defaults.
     */
    class Builder(private val app: Application) {
        private var appInfo = AppInfo(app.packageName, app.packageName, "")
        private var debugConfig = DebugConfig()
        private var adConfig = AdConfig(HttpUrl.get("https://$DEFAULT_STATIC_HOST/"))
        private var externalDir: File = app.filesDir
        private var apiProvider: ApiProvider? = null

        fun setApplicationInfo(appInfo: AppInfo) = apply { this.appInfo = appInfo }

        fun setDebugConfig(debugConfig: DebugConfig) = apply { this.debugConfig = debugConfig }

        fun setExternalDir(externalDir: File) = apply { this.externalDir = externalDir }

        fun setApiProvider(apiProvider: ApiProvider) = apply { this.apiProvider = apiProvider }

        fun build() = SuperappConfig(
            app,
            appInfo,
            debugConfig,
            adConfig,
            externalDir,
            checkNotNull(apiProvider) { "API provider is not set" }
        )
    }

    companion object {
        const val DEFAULT_API_HOST = "api.vk.com"
        const val DEFAULT_OAUTH_HOST = "oauth.vk.com"
        const val DEFAULT_STATIC_HOST = "vk.com"
    }
}
