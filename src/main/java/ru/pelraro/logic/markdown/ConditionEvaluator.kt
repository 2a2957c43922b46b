package ru.pelraro.logic.markdown

import android.content.Context
import ru.pelraro.logic.markdown.providers.VariableParser
import ru.pelraro.ui.fragments.adapter.ClauseEvaluator
import ru.pelraro.utils.Locator

/**
 * Checks a condition against the app-wide variables (the VariableParser in the Locator).
 */
class ConditionEvaluator(context: Context) {
    private val variables = Locator.from(context).locate(VariableParser::class.java)

    /**
     * A variable the parser does not know fails the condition.
     */
    fun evaluate(condition: Condition): Boolean {
        val variable = variables.parse(condition.variable) ?: return false
        return variable.acceptVisitor(ClauseEvaluator(condition.value, condition.clause))
    }
}
