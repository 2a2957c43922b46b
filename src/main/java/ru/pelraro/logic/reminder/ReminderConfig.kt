package ru.pelraro.logic.reminder

import java.util.Calendar

/**
 * The reminder periods from the configured hours of the day (0-23, local time): today offers the
 * next of morning, afternoon and evening still ahead, before the night hour a moment laterOffset
 * hours ahead, and after it tomorrow morning; tomorrow offers the first slot of tomorrow after the
 * one today offers; next week is Monday morning; next month the same day a month on, in the
 * morning.
 */
class ReminderConfig(
    private val morningHour: Int,
    private val dayHour: Int,
    private val eveningHour: Int,
    private val nightHour: Int,
    private val laterOffset: Int
) : ReminderPeriodsProvider {

    private fun at(currentTime: Long, daysAhead: Int, hour: Int): Long = Calendar.getInstance().apply {
        timeInMillis = currentTime
        add(Calendar.DAY_OF_YEAR, daysAhead)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun hourOf(currentTime: Long) = Calendar.getInstance().apply { timeInMillis = currentTime }.get(Calendar.HOUR_OF_DAY)

    override fun todayPeriod(currentTime: Long): RemindPeriod {
        val hour = hourOf(currentTime)
        return when {
            hour < morningHour -> RemindPeriod(RemindPeriod.Type.MORNING, RemindPeriod.DateFormat.TIME_OF_DAY, at(currentTime, 0, morningHour))
            hour < dayHour -> RemindPeriod(RemindPeriod.Type.AFTERNOON, RemindPeriod.DateFormat.TIME_OF_DAY, at(currentTime, 0, dayHour))
            hour < eveningHour -> RemindPeriod(RemindPeriod.Type.EVENING, RemindPeriod.DateFormat.TIME_OF_DAY, at(currentTime, 0, eveningHour))
            hour < nightHour -> RemindPeriod(RemindPeriod.Type.EVENING, RemindPeriod.DateFormat.TIME_OF_DAY, currentTime + laterOffset * 3600_000L)
            else -> RemindPeriod(RemindPeriod.Type.TOMORROW_MORNING, RemindPeriod.DateFormat.TIME_OF_DAY, at(currentTime, 1, morningHour))
        }
    }

    override fun tomorrowPeriod(currentTime: Long): RemindPeriod {
        return if (hourOf(currentTime) < nightHour) {
            RemindPeriod(RemindPeriod.Type.TOMORROW_MORNING, RemindPeriod.DateFormat.TIME_OF_DAY, at(currentTime, 1, morningHour))
        } else {
            RemindPeriod(RemindPeriod.Type.TOMORROW_AFTERNOON, RemindPeriod.DateFormat.TIME_OF_DAY, at(currentTime, 1, dayHour))
        }
    }

    override fun nextWeekPeriod(currentTime: Long): RemindPeriod {
        val dayOfWeek = Calendar.getInstance().apply { timeInMillis = currentTime }.get(Calendar.DAY_OF_WEEK)
        // Days until the next Monday, a whole week on a Monday
        val daysAhead = (Calendar.MONDAY - dayOfWeek + 7) % 7
        return RemindPeriod(RemindPeriod.Type.WEEK, RemindPeriod.DateFormat.DAY_OF_WEEK_AND_TIME,
            at(currentTime, if (daysAhead == 0) 7 else daysAhead, morningHour))
    }

    override fun nextMonthPeriod(currentTime: Long): RemindPeriod {
        val time = Calendar.getInstance().apply {
            timeInMillis = at(currentTime, 0, morningHour)
            add(Calendar.MONTH, 1)
        }.timeInMillis
        return RemindPeriod(RemindPeriod.Type.ANOTHER, RemindPeriod.DateFormat.DATE, time)
    }
}
