/*
 * Builds the WebView config from the attachment settings, delegating events and darkosha to their
 * own mappers and copying the flags, trusted URLs and headers.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

internal class WebViewMapper {
    fun toWebViewConfig(from: AppSettings.Config.Attachment): Configuration.WebViewConfig {
        // A new events mapper is created on each call, so nothing is shared between calls.
        val webViewEventsMapper = WebViewEventsMapper()
        return Configuration.WebViewConfig(
            webViewEventsMapper.toWebViewEventsConfig(from.webViewEvents),
            from.isTrustedUrlsLoadingViewEnabled,
            from.isThirdPartyCookiesEnabled,
            from.isWebviewDomStorageEnabled,
            from.isDisableServiceWorker,
            from.trustedUrls,
            from.urlHeaders,
            DarkoshaConfigMapper().toDarkoshaConfig(from.darkosha)
        )
    }
}
