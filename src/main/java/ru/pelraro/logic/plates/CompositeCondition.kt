package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.ui.presentation.EventsAcceptor

/**
 * Applicable only while every part is; events go to every part.
 */
class CompositeCondition(private vararg val conditions: NotificationPromoRule) : NotificationPromoRule {

    override fun isApplicable(context: Context): Boolean = conditions.all { it.isApplicable(context) }

    override fun onEvent(event: EventsAcceptor.Event) {
        conditions.forEach { it.onEvent(event) }
    }
}
