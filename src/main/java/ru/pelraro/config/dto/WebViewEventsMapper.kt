/*
 * Builds the web view events config from an attachment option: the logging flag, the log tag regex
 * passed through PatternMapper, and the fallback tags.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.WebViewEventsConfig
import ru.pelraro.mailapp.AppSettings.Config

class WebViewEventsMapper {
    fun toWebViewEventsConfig(from: Config.Attachment.AttachmentOption): WebViewEventsConfig =
        WebViewEventsConfig(from.isLoggingEnabled, PatternMapper().map(from.logTagRegex), from.ampFallbackLogTags)
}
