package ru.pelraro.logic.reminder

/**
 * The reminder periods offered at a given moment (milliseconds).
 */
interface ReminderPeriodsProvider {

    fun todayPeriod(currentTime: Long): RemindPeriod

    fun tomorrowPeriod(currentTime: Long): RemindPeriod

    fun nextWeekPeriod(currentTime: Long): RemindPeriod

    fun nextMonthPeriod(currentTime: Long): RemindPeriod
}
