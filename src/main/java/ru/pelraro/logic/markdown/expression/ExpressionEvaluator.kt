package ru.pelraro.logic.markdown.expression

import ru.pelraro.logic.markdown.ConditionEvaluator

/**
 * Evaluates a parsed expression; "&&" and "||" stop at the first operand that decides them.
 */
class ExpressionEvaluator(private val conditions: ConditionEvaluator) {

    fun evaluate(expression: ParsedExpression): Boolean = when (expression) {
        is ParsedExpression.Leaf -> conditions.evaluate(expression.condition)
        is ParsedExpression.Not -> !evaluate(expression.operand)
        is ParsedExpression.And -> evaluate(expression.left) && evaluate(expression.right)
        is ParsedExpression.Or -> evaluate(expression.left) || evaluate(expression.right)
    }
}
