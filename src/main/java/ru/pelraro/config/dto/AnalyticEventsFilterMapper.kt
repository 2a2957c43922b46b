package ru.pelraro.config.dto

import java.util.regex.Pattern
import ru.pelraro.mailapp.AppSettings.Config

/**
 * The patterns of the request events that are sent to analytics; invalid ones match nothing.
 */
class AnalyticEventsFilterMapper {
    fun map(from: Config): List<Pattern> = from.sendHttpRequestAnalyticEventsFilter.map { PatternMapper().map(it) }
}
