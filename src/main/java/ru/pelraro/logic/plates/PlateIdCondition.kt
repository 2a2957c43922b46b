package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.ui.presentation.EventsAcceptor

/**
 * Ties a rule set to one plate id; it never blocks the plate by itself.
 */
open class PlateIdCondition(val plateId: String) : NotificationPromoRule {

    override fun isApplicable(context: Context): Boolean = true

    override fun onEvent(event: EventsAcceptor.Event) {}
}
