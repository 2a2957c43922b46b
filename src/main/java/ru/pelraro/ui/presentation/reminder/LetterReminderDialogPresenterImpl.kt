/*
 * Offers four reminder periods, all computed from a single timestamp. It forwards the chosen
 * period to the view, records a cancel, and reports both events to analytics with the time they
 * happened.
 */
package ru.pelraro.ui.presentation.reminder

import androidx.annotation.Keep
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.logic.reminder.ReminderPeriodsProvider
import ru.pelraro.ui.reminder.ReminderAnalytics
import ru.pelraro.utils.TimeProvider2

class LetterReminderDialogPresenterImpl(
    private val view: LetterReminderPresenter.PeriodsView,
    private val timeProvider: TimeProvider2,
    private val reminderPeriodsProvider: ReminderPeriodsProvider,
    private val analytics: ReminderAnalytics
) : LetterReminderPresenter {

    /**
     * Starts as null and becomes true on onCancelled. Nothing here resets it, so it is never
     * false. The getter is kept from removal by code shrinking.
     */
    @get:Keep
    var isCancelled: Boolean? = null
        private set

    override fun onPeriodSelected(period: RemindPeriod) {
        view.onPeriodSelected(period)
        // Analytics reads the clock after the view has been notified.
        analytics.trackPeriodSelected(timeProvider.currentTimeMillis, period)
    }

    override fun onCancelled() {
        isCancelled = true
        analytics.trackCancelled(timeProvider.currentTimeMillis)
    }

    override fun onShow() {
        // The clock is read once, so all four periods share one reference point even if time
        // passes between the provider calls. They are listed as today, tomorrow, next week, next
        // month.
        val currentTime = timeProvider.currentTimeMillis
        view.showPeriods(listOf(
            reminderPeriodsProvider.todayPeriod(currentTime),
            reminderPeriodsProvider.tomorrowPeriod(currentTime),
            reminderPeriodsProvider.nextWeekPeriod(currentTime),
            reminderPeriodsProvider.nextMonthPeriod(currentTime)
        ))
    }

    override fun onHide() {
    }
}
