package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.ui.presentation.EventsAcceptor

/**
 * The rule that asks nothing: always applicable, no event changes it.
 */
class EmptyPlate : NotificationPromoRule {

    override fun isApplicable(context: Context): Boolean = true

    override fun onEvent(event: EventsAcceptor.Event) = Unit
}
