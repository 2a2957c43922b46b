/*
 * Holds the shared preferences, web config and logger and builds a new BaseUserAgentConfigurator
 * around each WebView passed to createConfigurator. Every WebView gets its own instance, while all
 * of them share these dependencies.
 */
package ru.pelraro.portal.app.adapter.web.configurator

import android.content.SharedPreferences
import android.webkit.WebView
import ru.pelraro.portal.app.adapter.logger.AppLogger
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.webview.UserAgentConfigurator2

/**
 * Creates a user agent configurator
 */
class UserAgentConfiguratorProvider(private val sharedPreferences: SharedPreferences,
                                    private val config: WebConfig,
                                    private val logger: AppLogger) : UserAgentConfiguratorCreator {

    override fun createConfigurator(webView: WebView): UserAgentConfigurator2 {
        return BaseUserAgentConfigurator(webView, sharedPreferences, config, logger)
    }
}
