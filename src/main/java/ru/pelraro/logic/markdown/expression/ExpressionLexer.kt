package ru.pelraro.logic.markdown.expression

/**
 * Splits a condition expression into tokens: brackets, "&&", "||", "!", the comparison symbols of
 * Condition, quoted strings and words (variable paths, numbers, values, "match"). Spaces separate
 * tokens.
 */
class ExpressionLexer(private val text: String) {
    private var pos = 0

    /** The next token, or null at the end. */
    fun next(): String? {
        while (pos < text.length && text[pos].isWhitespace()) pos++
        if (pos >= text.length) return null
        val start = pos
        val c = text[pos]
        when {
            c == '(' || c == ')' -> pos++
            c == '"' || c == '\'' -> {
                val end = text.indexOf(c, pos + 1)
                if (end < 0) throw IllegalArgumentException("Unclosed string at $start")
                pos = end + 1
                return text.substring(start + 1, end)
            }
            text.startsWith("&&", pos) || text.startsWith("||", pos) || text.startsWith("==", pos)
                    || text.startsWith("!=", pos) || text.startsWith(">=", pos) || text.startsWith("<=", pos) -> pos += 2
            c == '!' || c == '<' || c == '>' -> pos++
            else -> while (pos < text.length && !text[pos].isWhitespace() && text[pos] !in "()!<>=&|\"'") pos++
        }
        if (pos == start) throw IllegalArgumentException("Unexpected '$c' at $start")
        return text.substring(start, pos)
    }
}
