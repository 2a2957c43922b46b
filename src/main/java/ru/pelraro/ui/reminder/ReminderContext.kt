/*
 * Turns reminder events into calls on the analytics object that MailAppDependencies gives for the
 * context. Every event carries the current time as HH:mm and the full weekday name. Events built
 * by action also add the reminder's state, its HH:mm time and yyyy-MM-dd date, and the place fixed
 * at construction. With a null context nothing is sent, because analytics() then returns null and
 * every call is skipped through the safe call.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import android.text.format.DateFormat
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.reminder.RemindPeriod

/**
 * The letter reminder's events as the app's analytics takes them: each with the current time of
 * day and day of the week, the reminder's own time and date where it has one, and the place (the
 * letter when a mailbox host is given, else the periods dialog).
 */
class ReminderContext(private val context: Context?, host: Any?) : ReminderAnalytics {

    /**
     * Chosen once. Any non-null host, whatever its type, makes every later action event report
     * Letter, and a null host makes them report Dialog.
     */
    private val place = if (host != null) PLACE_LETTER else PLACE_DIALOG

    /**
     * Looked up on every event rather than kept. It is null when the context is null, which turns
     * each tracking call into a no-op.
     */
    private fun analytics() = context?.let { MailAppDependencies.analytics(it) }

    private fun time(millis: Long) = DateFormat.format("HH:mm", millis).toString()

    private fun day(millis: Long) = DateFormat.format("EEEE", millis).toString()

    private fun date(millis: Long) = DateFormat.format("yyyy-MM-dd", millis).toString()

    private fun state(remindAt: Long?) = if (remindAt == null) STATE_NONE else STATE_SET

    /**
     * Shared path for snooze, restore, cancel and remind-again. A null remindAt sends state None
     * with an empty reminder time and date. Otherwise it sends state Set, with both values
     * formatted from remindAt.
     */
    private fun action(action: String, currentTime: Long, remindAt: Long?) {
        analytics()?.letterReminderAction(action, state(remindAt), place, time(currentTime), day(currentTime),
                remindAt?.let { time(it) } ?: "", remindAt?.let { date(it) } ?: "")
    }

    override fun trackPeriodSelected(currentTime: Long, period: RemindPeriod) {
        analytics()?.letterReminderDialogAction(period.type.name, time(currentTime), day(currentTime))
    }

    override fun trackCancelled(currentTime: Long) {
        analytics()?.letterReminderDialogAction(ITEM_CANCEL, time(currentTime), day(currentTime))
    }

    override fun trackSnooze(currentTime: Long, remindTime: Long) = action(ACTION_SNOOZE, currentTime, remindTime)

    override fun trackRestore(currentTime: Long, remindAt: Long?) = action(ACTION_RESTORE, currentTime, remindAt)

    /**
     * Uses the shorter letterReminderAction overload, which takes no state and no reminder time or
     * date.
     */
    override fun trackEmptyRestore(currentTime: Long) {
        analytics()?.letterReminderAction(ACTION_RESTORE, place, time(currentTime), day(currentTime))
    }

    override fun trackCancel(currentTime: Long, remindAt: Long?) = action(ACTION_CANCEL, currentTime, remindAt)

    override fun trackRemindAgain(currentTime: Long, remindAt: Long?) = action(ACTION_REMIND_AGAIN, currentTime, remindAt)

    /**
     * Reported through letterReminderView rather than letterReminderAction, always with state Set
     * and without the place.
     */
    override fun trackSetRemind(messageId: String, currentTime: Long, remindTime: Long) {
        analytics()?.letterReminderView(STATE_SET, time(currentTime), day(currentTime), time(remindTime), date(remindTime))
    }

    companion object {
        private const val PLACE_LETTER = "Letter"
        private const val PLACE_DIALOG = "Dialog"
        private const val STATE_SET = "Set"
        private const val STATE_NONE = "None"
        /**
         * ITEM_CANCEL and ACTION_CANCEL are both "Cancel", but they go to different events: the
         * dialog event and the letter reminder action.
         */
        private const val ITEM_CANCEL = "Cancel"
        private const val ACTION_SNOOZE = "Snooze"
        private const val ACTION_RESTORE = "Restore"
        private const val ACTION_CANCEL = "Cancel"
        private const val ACTION_REMIND_AGAIN = "RemindAgain"
    }
}
