/*
 * Manages the snooze reminder of one message. Every requested time is clamped to at least
 * snoozeInterval after now. The presenter sends snooze and unsnooze requests to the data manager,
 * shows the reminder state on the view, and reports each action to analytics. setRemindTime caches
 * the known reminder time in remindAt, and restoreReminder, remindAgain and cancelReminder read it
 * later.
 */
package ru.pelraro.ui.presentation.reminder

import java.util.Calendar
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.ui.reminder.ReminderAnalytics
import ru.pelraro.utils.TimeProvider2
import ru.pelraro.utils.TimeUtils

class ReminderPresenter(
        private val view: ReminderView,
        private val timeProvider: TimeProvider2,
        private val dataManager: MailContentManager,
        private val messageId: String,
        private val snoozeInterval: Long,
        private val analytics: ReminderAnalytics
) {

    /**
     * Null until the first setRemindTime call. A value of zero or less means there is no reminder.
     */
    private var remindAt: Long? = null

    fun snooze(remindTime: Long) {
        dataManager.snoozeMessage(messageId, resolveRemindTime(remindTime))
    }

    /**
     * Only updates the view; nothing is sent to the data manager.
     */
    fun scheduleSnooze(remindTime: Long) {
        view.showSnoozed(resolveRemindTime(remindTime), snoozeInterval)
    }

    fun snoozeWithAnalytics(remindTime: Long) {
        dataManager.snoozeMessage(messageId, resolveRemindTime(remindTime))
        // Analytics receives the requested time, not the clamped time that was sent to the
        // manager.
        analytics.trackSnooze(timeProvider.currentTimeMillis, remindTime)
    }

    /**
     * Example: with now 1_000_000 and interval 600_000, the floor is 1_600_000. A request of
     * 1_500_000 or null gives 1_600_000, and a request of 2_000_000 is kept.
     */
    private fun resolveRemindTime(remindTime: Long?): Long {
        val snoozedTime = timeProvider.currentTimeMillis + snoozeInterval
        // Never earlier than the snooze interval from now
        return remindTime?.takeIf { it >= snoozedTime } ?: snoozedTime
    }

    fun restoreReminder() {
        val remindTime = remindAt
        // Only a positive cached time is shown. A past time is pushed to now plus the interval
        // before display, while analytics receives the raw cached value.
        if (remindTime != null && remindTime > 0) {
            view.showSnoozed(resolveRemindTime(remindAt), snoozeInterval)
            analytics.trackRestore(timeProvider.currentTimeMillis, remindAt)
        } else {
            view.hideReminder()
            analytics.trackEmptyRestore(timeProvider.currentTimeMillis)
        }
    }

    fun cancelReminder() {
        dataManager.unsnoozeMessage(messageId)
        analytics.trackCancel(timeProvider.currentTimeMillis, remindAt)
    }

    fun remindAgain() {
        // Unlike restoreReminder, there is no check here. A null or non-positive remindAt resolves
        // to now plus the interval.
        view.showSnoozed(resolveRemindTime(remindAt), snoozeInterval)
        analytics.trackRemindAgain(timeProvider.currentTimeMillis, remindAt)
    }

    fun setRemindTime(remindTime: Long) {
        // Repeating the current value does nothing. The null check lets the first call through, so
        // setRemindTime(0) clears the view once, and a second setRemindTime(0) is ignored.
        if (remindAt == null || remindTime != remindAt) {
            this.remindAt = remindTime
            if (remindTime <= 0) {
                view.clearRemindTime()
                view.setSnoozeVisible(false)
            } else {
                val currentTime = TimeUtils.toCalendar(timeProvider.currentTimeMillis)
                val currentYear = currentTime.get(Calendar.YEAR)
                val reminderTime = Calendar.getInstance()
                reminderTime.timeInMillis = remindTime
                val remindYear = reminderTime.get(Calendar.YEAR)

                // Calendar years are compared, so a reminder on 1 January seen on 31 December
                // still shows its date.
                val shouldShowDate = currentYear != remindYear
                // The test is strict: a reminder at exactly now is not past. Past reminders hide
                // the snooze control.
                val isPast = currentTime.timeInMillis > remindTime // time less then now

                view.showRemindTime(remindTime, shouldShowDate, isPast)
                view.setSnoozeVisible(!isPast)
                analytics.trackSetRemind(messageId, currentTime.timeInMillis, reminderTime.timeInMillis)
            }
        }
    }

}
