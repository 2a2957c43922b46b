package ru.pelraro.logic.markdown.expression

import ru.pelraro.logic.markdown.Condition

/**
 * A parsed condition expression: conditions joined by and, or and not.
 */
sealed class ParsedExpression {
    class Leaf(val condition: Condition) : ParsedExpression()
    class Not(val operand: ParsedExpression) : ParsedExpression()
    class And(val left: ParsedExpression, val right: ParsedExpression) : ParsedExpression()
    class Or(val left: ParsedExpression, val right: ParsedExpression) : ParsedExpression()
}
