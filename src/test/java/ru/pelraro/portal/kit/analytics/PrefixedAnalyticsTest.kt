/*
 * Checks that PrefixedAnalytics joins chained prefixes to event names with underscores and forces
 * a mode parameter to portal before handing the event to the EventLogger. The fake logger records
 * only logEvent calls and copies each parameter map, so later changes to the map cannot alter the
 * record.
 */
package ru.pelraro.portal.kit.analytics

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.analytics.EventLogger

class PrefixedAnalyticsTest {

    private val logged = ArrayList<Pair<String, Map<String, String>>>()

    private val logger = object : EventLogger {
        override fun startSession(context: Context?) = Unit
        override fun endSession(context: Context?) = Unit
        override fun logEvent(name: String, parameters: Map<String, String>) {
            logged.add(name to parameters.toMap())
        }
        override fun logRadarEvent(name: String?, parameters: Map<String, String>?) = Unit
    }

    @Test
    fun prefixesChainAndEveryEventIsMarkedAsPortal() {
        PrefixedAnalytics(logger = logger).withPrefix("a").withPrefix("b")
            .trackEvent("Open", mutableMapOf("mode" to "other"))
        // With no prefix and no parameters, the name passes unchanged and the event still gains
        // mode set to portal.
        PrefixedAnalytics(logger = logger).trackEvent("Close")

        assertEquals(listOf("a_b_Open" to mapOf("mode" to "portal"), "Close" to mapOf("mode" to "portal")), logged)
    }
}
