package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class ReminderConfigMapper {
    fun map(from: Config.ReminderSettings): Configuration.ReminderConfig = Reminder(from.minTimeOffset)

    private data class Reminder(override val minTimeOffset: Long) : Configuration.ReminderConfig
}
