/*
 * Declares the reminder events the UI reports. ReminderContext implements them for the app's
 * analytics, and there a null remindAt is reported with the None state.
 */
package ru.pelraro.ui.reminder

import ru.pelraro.logic.reminder.RemindPeriod

/**
 * Events of letter reminders, each with the current time in milliseconds.
 */
interface ReminderAnalytics {
    fun trackPeriodSelected(currentTime: Long, period: RemindPeriod)

    fun trackCancelled(currentTime: Long)

    fun trackSnooze(currentTime: Long, remindTime: Long)

    fun trackRestore(currentTime: Long, remindAt: Long?)

    fun trackEmptyRestore(currentTime: Long)

    fun trackCancel(currentTime: Long, remindAt: Long?)

    fun trackRemindAgain(currentTime: Long, remindAt: Long?)

    fun trackSetRemind(messageId: String, currentTime: Long, remindTime: Long)
}
