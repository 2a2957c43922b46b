package ru.pelraro.portal.app.adapter.analytics

/**
 * Event tracking of a mini app; withPrefix gives a tracker whose event names carry a prefix.
 */
interface Analytics {
    fun withPrefix(childPrefix: String?): Analytics

    fun trackEvent(eventName: String, params: MutableMap<String, String> = mutableMapOf())
}
