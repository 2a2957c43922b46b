/*
 * Holds the system clock as a TimeProvider2 and looks up the clock registered for the application.
 * It also turns millisecond times into calendars and formatted strings, both in the default time
 * zone and locale.
 */
package ru.pelraro.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TimeUtils {

    /**
     * The system clock.
     */
    class Timer2 : TimeProvider2 {
        override val currentTimeMillis: Long
            get() = System.currentTimeMillis()
    }

    companion object {

        /**
         * The clock registered in the application's locator (TimeUtilsProviderSetup).
         */
        @JvmStatic
        fun from(context: Context): TimeProvider2 = Locator.from(context).locate(TimeProvider2::class.java)

        @JvmStatic
        fun toCalendar(timeMillis: Long): Calendar = Calendar.getInstance().apply { timeInMillis = timeMillis }

        /**
         * Sets the calendar to the start of its day.
         */
        @JvmStatic
        fun clearTime(calendar: Calendar) {
            // Only the fields below the day are zeroed and the date and zone stay, so 14:35 on a
            // day becomes 00:00 of that same day.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        }

        @JvmStatic
        fun formatTime(pattern: String, timeMillis: Long): String =
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
    }
}
