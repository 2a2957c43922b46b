/*
 * Copies the delay in minutes and the default tab name from the configured schedule, unchanged,
 * into Configuration.ScheduleConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class ScheduleMapper {
    fun map(from: Config.Schedule): Configuration.ScheduleConfig = Schedule(from.delayMinutes, from.defaultTabName)

    private data class Schedule(override val delayMinutes: Long, override val defaultTabName: String) : Configuration.ScheduleConfig
}
