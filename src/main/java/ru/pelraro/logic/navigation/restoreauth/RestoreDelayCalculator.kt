/*
 * Computes the wait in seconds from a moment to the first configured hour of day lying at least
 * delayMinutes after it, searching the current day and the next two days in the given time zone.
 */
package ru.pelraro.logic.navigation.restoreauth

import ru.pelraro.config.Configuration
import ru.pelraro.utils.TimeUtils
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

internal class RestoreDelayCalculator(private val timeZone: TimeZone, private val flowConfig: Configuration.ServiceChooserConfig) {

    fun calculateDelaySeconds(date: Date): Int? {
        val dateWithDelay = Calendar.getInstance(timeZone).apply {
            time = date
            add(Calendar.MINUTE, flowConfig.delayMinutes)
        }

        val temp = Calendar.getInstance(timeZone).apply {
            TimeUtils.clearTime(this)
        }

        for (trying in 0..2) {
            // Picks the first match in list order, not the earliest hour; e.g. at 22:30 with
            // delayMinutes 60 and timePoints [10, 19], both of today's hours fail against 23:30
            // and tomorrow 10:00 gives 41400.
            val firstAllowedHour = flowConfig.timePoints.firstOrNull {
                temp.set(Calendar.HOUR_OF_DAY, it)
                temp.after(dateWithDelay)
            }
            if (firstAllowedHour != null) {
                temp.set(Calendar.HOUR_OF_DAY, firstAllowedHour)
                return ((temp.timeInMillis - date.time) / 1000).toInt()
            }
            temp.add(Calendar.DAY_OF_YEAR, 1)
        }
        return null
    }
}
