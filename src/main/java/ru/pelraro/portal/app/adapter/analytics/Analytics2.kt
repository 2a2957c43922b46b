package ru.pelraro.portal.app.adapter.analytics

/**
 * Analytics handed to portal apps; [forApp] gives the analytics of one app.
 */
interface Analytics2 {
    fun logEvent(event: String, params: Map<String, String>)

    fun sendEvent(event: String, params: Map<String, String>) = logEvent(event, params)

    fun forApp(appId: String): Analytics2
}
