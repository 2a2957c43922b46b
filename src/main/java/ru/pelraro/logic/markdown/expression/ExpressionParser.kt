/*
 * Recursive-descent parser over the lexer's string tokens, keeping one token of lookahead in
 * token. parseOr calls parseAnd, which calls parseUnary, so "&&" binds tighter than "||". Both
 * group left to right: a || b && c becomes Or(a, And(b, c)).
 */
package ru.pelraro.logic.markdown.expression

import ru.pelraro.logic.markdown.Condition

/**
 * Parses `variable symbol value` conditions joined by "&&" (binding closer) and "||", with "!"
 * and brackets; e.g. `/storage/free_mb < 100 && !(/ui/nightmode/enabled == true)`.
 */
class ExpressionParser(private val lexer: ExpressionLexer) {
    /**
     * The first token is read at construction. An empty text leaves it null, and parse then fails
     * in parseCondition with "Condition expected".
     */
    private var token: String? = lexer.next()

    fun parse(): ParsedExpression {
        val expression = parseOr()
        if (token != null) throw IllegalArgumentException("Unexpected '$token'")
        return expression
    }

    /**
     * Returns the current token and moves the lookahead on by one.
     */
    private fun advance(): String? = token.also { token = lexer.next() }

    private fun parseOr(): ParsedExpression {
        var left = parseAnd()
        while (token == "||") {
            advance()
            left = ParsedExpression.Or(left, parseAnd())
        }
        return left
    }

    private fun parseAnd(): ParsedExpression {
        var left = parseUnary()
        while (token == "&&") {
            advance()
            left = ParsedExpression.And(left, parseUnary())
        }
        return left
    }

    private fun parseUnary(): ParsedExpression = when (token) {
        "!" -> {
            advance()
            ParsedExpression.Not(parseUnary())
        }
        "(" -> {
            advance()
            val inner = parseOr()
            // Consumes the closing bracket; at end of input advance yields null, which fails here
            // too.
            if (advance() != ")") throw IllegalArgumentException("')' expected")
            inner
        }
        else -> parseCondition()
    }

    /**
     * A condition is exactly three tokens. A quoted value arrives from the lexer without its
     * quotes.
     */
    private fun parseCondition(): ParsedExpression {
        val variable = advance() ?: throw IllegalArgumentException("Condition expected")
        val symbol = advance() ?: throw IllegalArgumentException("Clause expected after $variable")
        val clause = Condition.mapClause(symbol) ?: throw IllegalArgumentException("Unknown clause $symbol")
        val value = advance() ?: throw IllegalArgumentException("Value expected after $symbol")
        return ParsedExpression.Leaf(Condition(variable, clause, value))
    }
}
