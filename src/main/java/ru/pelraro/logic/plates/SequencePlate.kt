package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.util.DayCounter

/**
 * Applicable on the days of use (DayCounter's days) that its sequence names.
 */
class SequencePlate(val sequence: DaySequence) : NotificationPromoRule {

    override fun isApplicable(context: Context): Boolean =
        sequence.getIndexWithinSequence(DayCounter.getCurrentDay(context)) >= 0

    override fun onEvent(event: EventsAcceptor.Event) = Unit

    class DaySequence(private val days: List<Int>) {
        /**
         * Which of the sequence's days the given day is, or -1 when it is none of them.
         */
        fun getIndexWithinSequence(day: Int): Int = days.indexOf(day)
    }
}
