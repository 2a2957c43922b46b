/*
 * Exposes at /ui/nightmode/enabled whether dark theme is on, using the static
 * DarkThemeUtils.isDarkThemeEnabled rather than an instance.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.util.DarkThemeUtils

class NightModeEnabledVariable(context: Context) : ContextPathVariable(PATH, context) {

    /**
     * Queried again on each resolve; nothing is cached.
     */
    private val variable
        get() = BooleanVariable(DarkThemeUtils.isDarkThemeEnabled(context))

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/ui/nightmode/enabled"
    }
}
