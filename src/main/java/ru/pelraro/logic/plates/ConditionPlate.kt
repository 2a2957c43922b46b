/*
 * A plate rule that passes only while every configured condition evaluates true; it keeps no
 * count, so events leave it unchanged.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.markdown.ConditionEvaluator
import ru.pelraro.ui.presentation.EventsAcceptor

/**
 * Applicable while every condition holds for the app-wide variables.
 */
class ConditionPlate(private val conditions: List<Condition>) : NotificationPromoRule {

    override fun isApplicable(context: Context): Boolean {
        val evaluator = ConditionEvaluator(context)
        // An empty list passes, since all over no conditions is true.
        return conditions.all { evaluator.evaluate(it) }
    }

    override fun onEvent(event: EventsAcceptor.Event) = Unit
}
