package ru.pelraro.portal.app.adapter.analytics

/**
 * Analytics handed to portal apps; [forApp] gives the analytics of one app. forApp and withPrefix,
 * logEvent and trackEvent are the same calls under two names: an implementation overrides one of
 * each pair.
 */
interface Analytics2 {
    fun logEvent(event: String, params: Map<String, String>): Unit = trackEvent(event, params.toMutableMap())

    fun sendEvent(event: String, params: Map<String, String>): Unit = logEvent(event, params)

    fun forApp(appId: String): Analytics2 = withPrefix(appId)

    fun withPrefix(childPrefix: String?): Analytics2 = forApp(childPrefix.orEmpty())

    fun trackEvent(eventName: String, params: MutableMap<String, String> = mutableMapOf()): Unit = logEvent(eventName, params)
}
