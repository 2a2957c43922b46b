/*
 * Copies quiet hours settings into QuietHoursConfig. The delay and interval are converted from
 * minutes to milliseconds, while diffInMinutes stays in minutes.
 */
package ru.pelraro.config.dto

import android.text.format.DateUtils

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class QuietHoursMapper {
    fun map(from: Config.QuietHours): Configuration.QuietHoursConfig {
        return Configuration.QuietHoursConfig(
            from.isEnabled,
            from.morning,
            from.afternoon,
            from.evening,
            from.diffInMinutes,
            from.delayInMinutes * DateUtils.MINUTE_IN_MILLIS,
            from.intervalInMinutes * DateUtils.MINUTE_IN_MILLIS
        )
    }
}
