/*
 * Decides whether a plate applies by evaluating a condition expression against the current
 * context. The expression is lexed and parsed once, in the constructor, and each isApplicable call
 * evaluates that parsed tree afresh. Events are ignored.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.logic.markdown.ConditionEvaluator
import ru.pelraro.logic.markdown.expression.ExpressionEvaluator
import ru.pelraro.logic.markdown.expression.ExpressionLexer
import ru.pelraro.logic.markdown.expression.ExpressionParser
import ru.pelraro.logic.markdown.expression.ParsedExpression
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.util.log.Log

class ExpressionPlateRule(
    private val expression: String
) : NotificationPromoRule {
    /**
     * Stays null when parsing threw; the error is logged instead of thrown.
     */
    private var parsedExpression: ParsedExpression? = null

    init {
        try {
            parsedExpression = ExpressionParser(ExpressionLexer(expression)).parse()
        } catch (e: Exception) {
            Log.getLog(this).e("Failed to parse expression", e)
        }
    }

    /**
     * An unparsable expression always yields false.
     */
    override fun isApplicable(context: Context) = parsedExpression?.let {
        ExpressionEvaluator(ConditionEvaluator(context)).evaluate(it)
    } ?: false

    override fun onEvent(event: EventsAcceptor.Event?) = Unit
}
