package ru.pelraro.ui.presentation.reminder

import ru.pelraro.logic.reminder.RemindPeriod

/**
 * Presenter of the list of remind periods shown for a letter.
 */
interface LetterReminderPresenter {
    fun onPeriodSelected(period: RemindPeriod)

    fun onCancelled()

    fun onShow()

    fun onHide()

    /**
     * The periods dialog was started or stopped; a presenter that keeps no state of it ignores
     * this.
     */
    fun onDialogStateChanged() {
    }

    /**
     * The list that shows the periods and takes the picked one.
     */
    interface PeriodsView {
        fun showPeriods(periods: List<RemindPeriod>)

        fun onPeriodSelected(period: RemindPeriod)
    }
}
