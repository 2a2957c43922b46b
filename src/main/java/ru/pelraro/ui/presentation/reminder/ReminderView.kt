/*
 * Display calls for a reminder: snoozed state, remind time, snooze visibility, hiding and
 * clearing.
 */
package ru.pelraro.ui.presentation.reminder

interface ReminderView {

    fun showSnoozed(currentTime: Long, minTime: Long)

    fun hideReminder()

    fun clearRemindTime()

    fun setSnoozeVisible(active: Boolean)

    fun showRemindTime(date: Long, fullDate: Boolean, hasReminder: Boolean)
}
