/*
 * Exposes at /ui/nightmode/enabled_by_user the isUserApproved answer of a DarkThemeUtils built
 * around the context.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.util.DarkThemeUtils

class NightModeEnabledByUserVariable(context: Context) : ContextPathVariable(PATH, context) {

    /**
     * Evaluated on each resolve, so the value follows the current approval state.
     */
    private val variable
        get() = BooleanVariable(DarkThemeUtils(context).isUserApproved())

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/ui/nightmode/enabled_by_user"
    }
}
