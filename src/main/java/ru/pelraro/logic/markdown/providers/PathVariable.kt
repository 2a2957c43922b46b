package ru.pelraro.logic.markdown.providers

import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.MarkdownVariable

/**
 * A variable whose name matches the path regex; resolve gets the matcher of that name.
 */
abstract class PathVariable(val path: String) {
    abstract fun resolve(matcher: Matcher?): MarkdownVariable
}
