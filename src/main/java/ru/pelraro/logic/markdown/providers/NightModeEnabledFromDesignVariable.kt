/*
 * Exposes at /ui/nightmode/enabled_from_design, as a string, the prefVal of the design that
 * DarkThemeUtils reports as enabled.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.util.DarkThemeUtils

class NightModeEnabledFromDesignVariable(context: Context) : ContextPathVariable(PATH, context) {

    /**
     * Publishes the design's prefVal, while NightModeSettingsStateVariable publishes the setting's
     * prefName.
     */
    private val variable
        get() = StringVariable(DarkThemeUtils(context).getEnabledDesign().prefVal)

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/ui/nightmode/enabled_from_design"
    }
}
