/*
 * Maps URL keys to internal API handlers, keeping only entries whose handler name is recognised
 * and logging a warning for each of the others.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.InternalApiHandler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "DTOInternalApiUrlsMapper")
class InternalApiUrlsMapper {

    /**
     * Matching is exact and case-sensitive, so "calendar" returns null.
     */
    private fun parseHandler(handlerName: String): InternalApiHandler? {
        return when (handlerName) {
            // Todo links are served by the calendar handler as well
            "Todo", "Calendar" -> InternalApiHandler.CALENDAR
            "Payments" -> InternalApiHandler.PAYMENTS
            else -> null
        }
    }

    fun map(input: Map<String, String>): Map<String, InternalApiHandler> {
        val result = mutableMapOf<String, InternalApiHandler>()
        input.forEach { (url, handlerName) ->
            parseHandler(handlerName)?.let {
                result[url] = it
            } ?: run {
                log.w("Invalid handler name: $handlerName!")
            }
        }
        return result
    }

    companion object {
        private val log = Log.getLog(InternalApiUrlsMapper::class.java)
    }
}
