/*
 * Sends events to an EventLogger, adding the prefix and a portal mode marker to each.
 */
package ru.pelraro.portal.kit.analytics

import ru.pelraro.analytics.EventLogger
import ru.pelraro.portal.app.adapter.analytics.Analytics

class PrefixedAnalytics(private val prefix: String? = null, private val logger: EventLogger) : Analytics {

    override fun withPrefix(childPrefix: String?): Analytics {
        // Prefixes chain with underscores: prefix "mail" with child "inbox" gives "mail_inbox".
        // With no prefix, the child is used as is.
        return PrefixedAnalytics(prefix?.let { "${it}_$childPrefix" } ?: childPrefix, logger)
    }

    override fun trackEvent(eventName: String, params: MutableMap<String, String>) {
        val prefixedEvent = prefix?.let { "${it}_$eventName" } ?: eventName
        // Writes into the caller's map, replacing any existing "mode" entry.
        params["mode"] = "portal"
        logger.logEvent(prefixedEvent, params)
    }
}
