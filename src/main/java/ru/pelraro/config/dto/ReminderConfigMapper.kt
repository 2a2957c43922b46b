/*
 * Copies the reminder settings unchanged into Configuration.ReminderConfig: the minimum offset,
 * four day-part hours and the later offset.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class ReminderConfigMapper {
    fun map(from: Config.ReminderSettings): Configuration.ReminderConfig = Reminder(from.minTimeOffset,
        from.morningHour, from.dayHour, from.eveningHour, from.nightHour, from.laterOffset)

    /**
     * Five of the six fields are Ints passed by position, so the order in map must match this
     * list.
     */
    private data class Reminder(
        override val minTimeOffset: Long,
        override val morningHour: Int,
        override val dayHour: Int,
        override val eveningHour: Int,
        override val nightHour: Int,
        override val laterOffset: Int
    ) : Configuration.ReminderConfig
}
