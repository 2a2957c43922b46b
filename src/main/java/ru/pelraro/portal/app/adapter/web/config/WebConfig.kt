package ru.pelraro.portal.app.adapter.web.config

/**
 * Settings of a portal web screen.
 */
data class WebConfig(
    val baseUrl: String,
    val userAgentSuffix: String,
    val urlSchemes: List<String>,
    val clearOnStart: Boolean,
    val defaultTitle: String,
    val startUrls: List<String>,
    val unregisterWorkersEnabled: Boolean,
    val serviceWorkerScope: String,
    /**
     * Url patterns by key; the urls that match none of a key's patterns open in a custom tab.
     */
    val filters: Map<String, List<String>> = emptyMap()
)
