package ru.pelraro.portal.app.adapter.web.config

import java.util.regex.Pattern

/**
 * Settings of the page-to-app events bridge: its JavaScript name, whether page logs are taken,
 * and which log tags also go to analytics.
 */
data class WebEventsConfig(
    val jsInterfaceName: String,
    val isDebug: Boolean,
    val allowedLogTags: Pattern
)
