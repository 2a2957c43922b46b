/*
 * Tests promo conditions against values supplied by the host screen. Each condition's variable
 * name is offered to the parsers in array order until one returns a variable. That variable is
 * then checked by a ClauseEvaluator built from the condition's value and clause.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.ui.fragments.adapter.ClauseEvaluator

/**
 * Checks conditions whose variables are taken from the mail view.
 */
internal class ConditionChecker(mailView: PromoManager.PromoHost) {

    private val parsers = arrayOf(MerchantIdVariableParser(mailView))

    private fun findVariable(condition: Condition): MarkdownVariable? {
        for (parser in parsers) {
            parser.parse(condition.variable)?.let { return it }
        }
        return null
    }

    private fun evaluate(condition: Condition): Boolean {
        // A name that no parser recognizes makes the condition false, and so makes allMatch false.
        val variable = findVariable(condition) ?: return false
        return variable.acceptVisitor(ClauseEvaluator(condition.value, condition.clause))
    }

    /**
     * An empty list yields true.
     */
    fun allMatch(conditions: List<Condition>): Boolean =
            conditions.all { evaluate(it) }
}
